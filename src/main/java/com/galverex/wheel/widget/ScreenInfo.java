/*
 * Reads the current display height in pixels through the given Context.
 */
package com.galverex.wheel.widget;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {
	private Context context;

	public ScreenInfo(Context context) {
		this.context = context;
	}

	/**
	 * 屏幕高度(像素)
	 */
	public int getHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
