/*
 * Holds one watch's id, name, owner, head image, battery level, last fix time and address, all as
 * strings that default to "", with no logic beyond getters and setters.
 */
package com.prinotro.www.bean;

import java.io.Serializable;

/**
 * One watch of the account, as /user/getwatchlist lists it. calcTime is the last fix in Unix seconds.
 */
public class WatchListEntity implements Serializable {

	private static final long serialVersionUID = 7164390316270814452L;
	private String watchId = "";
	private String devname = "";
	private String owner = "";
	private String headImage = "";
	/**
	 * Battery level is kept as a string, so callers must parse it before doing any arithmetic on
	 * it.
	 */
	private String electricity = "";
	/**
	 * Unix seconds are stored as text, not as a number, so they must be parsed and multiplied by
	 * 1000 before use as a Java millisecond time.
	 */
	private String calcTime = "";
	private String addr = "";

	public String getWatchId() {
		return watchId;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	public String getDevname() {
		return devname;
	}

	public void setDevname(String devname) {
		this.devname = devname;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getElectricity() {
		return electricity;
	}

	public void setElectricity(String electricity) {
		this.electricity = electricity;
	}

	public String getCalcTime() {
		return calcTime;
	}

	public void setCalcTime(String calcTime) {
		this.calcTime = calcTime;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
}
