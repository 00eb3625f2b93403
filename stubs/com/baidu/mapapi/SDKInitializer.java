// Stand-in for the Baidu map SDK's initializer: keeps the application context for the map, geocoder and offline-map stand-ins.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	/** The context given to initialize. */
	public static Context getContext() {
		return sContext;
	}
}
