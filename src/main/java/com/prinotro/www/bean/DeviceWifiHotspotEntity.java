/*
 * Holds the name, MAC and signal strength of up to three WiFi hotspots in numbered slots 1 to 3,
 * as plain getters and setters with no logic between the slots.
 */
package com.prinotro.www.bean;

import java.io.Serializable;

/**
 * The three WiFi hotspots a watch last saw, strongest first.
 */
public class DeviceWifiHotspotEntity implements Serializable {

	private static final long serialVersionUID = -5210698146273622305L;
	/**
	 * Every string field starts as "" and every rssi as 0, so an unset slot reads as empty and
	 * never as null, unless a setter was given null.
	 */
	private String wifi1_name = "";
	private String wifi1_mac = "";
	/**
	 * RSSI is the received signal strength of hotspot 1; the class does not check its range or
	 * keep the slots in order, so the order is set only by whoever fills them.
	 */
	private int wifi1_rssi = 0;
	private String wifi2_name = "";
	private String wifi2_mac = "";
	private int wifi2_rssi = 0;
	private String wifi3_name = "";
	private String wifi3_mac = "";
	private int wifi3_rssi = 0;

	public String getWifi1_name() {
		return wifi1_name;
	}

	public void setWifi1_name(String wifi1_name) {
		this.wifi1_name = wifi1_name;
	}

	public String getWifi1_mac() {
		return wifi1_mac;
	}

	public void setWifi1_mac(String wifi1_mac) {
		this.wifi1_mac = wifi1_mac;
	}

	public int getWifi1_rssi() {
		return wifi1_rssi;
	}

	public void setWifi1_rssi(int wifi1_rssi) {
		this.wifi1_rssi = wifi1_rssi;
	}

	public String getWifi2_name() {
		return wifi2_name;
	}

	public void setWifi2_name(String wifi2_name) {
		this.wifi2_name = wifi2_name;
	}

	public String getWifi2_mac() {
		return wifi2_mac;
	}

	public void setWifi2_mac(String wifi2_mac) {
		this.wifi2_mac = wifi2_mac;
	}

	public int getWifi2_rssi() {
		return wifi2_rssi;
	}

	public void setWifi2_rssi(int wifi2_rssi) {
		this.wifi2_rssi = wifi2_rssi;
	}

	public String getWifi3_name() {
		return wifi3_name;
	}

	public void setWifi3_name(String wifi3_name) {
		this.wifi3_name = wifi3_name;
	}

	public String getWifi3_mac() {
		return wifi3_mac;
	}

	public void setWifi3_mac(String wifi3_mac) {
		this.wifi3_mac = wifi3_mac;
	}

	public int getWifi3_rssi() {
		return wifi3_rssi;
	}

	public void setWifi3_rssi(int wifi3_rssi) {
		this.wifi3_rssi = wifi3_rssi;
	}
}
