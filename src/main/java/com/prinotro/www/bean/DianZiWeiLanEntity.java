/*
 * Holds a fence's owner watch id, reminder type, centre point and radius as plain fields, which
 * FenceListEntity reads and writes through getName, setName, getRadius and setRadius.
 */
package com.prinotro.www.bean;

import java.io.Serializable;

/**
 * A fence: its name, reminder text, centre and radius in meters. dbrecord_index -1 marks one not stored yet.
 */
public class DianZiWeiLanEntity implements Serializable {

	private static final long serialVersionUID = 4418093470815245391L;
	/**
	 * Only setDbrecord_index changes this value, so a fence built here keeps -1 until a caller
	 * sets it.
	 */
	private int dbrecord_index = -1;
	private String watchId = "";
	private String name = "";
	private String tiptype = "";
	private int radius = 0;
	/**
	 * Latitude and longitude default to 0, so a fence whose centre was never set sits at 0,0
	 * rather than being marked as missing.
	 */
	private double latitude = 0;
	private double longitude = 0;

	public void setDbrecord_index(int dbrecord_index) {
		this.dbrecord_index = dbrecord_index;
	}

	public String getWatchId() {
		return watchId;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTiptype() {
		return tiptype;
	}

	public void setTiptype(String tiptype) {
		this.tiptype = tiptype;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
