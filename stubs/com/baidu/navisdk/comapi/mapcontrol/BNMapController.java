// Stand-in for the Baidu navigation SDK's map controller: keeps the map's style mode.
package com.baidu.navisdk.comapi.mapcontrol;

public class BNMapController {
	private static final BNMapController sInstance = new BNMapController();
	private int mStyleMode;

	public static BNMapController getInstance() {
		return sInstance;
	}

	public void setStyleMode(int mode) {
		mStyleMode = mode;
	}

	public int getStyleMode() {
		return mStyleMode;
	}
}
