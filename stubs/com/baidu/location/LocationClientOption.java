// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The phone's coordinates are handed on as they come, whatever the type asked. */
	public void setCoorType(String coorType) {
	}

	/** ms between fixes */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
