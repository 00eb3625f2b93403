/*
 * Passes a debug message straight to Android's Log.
 */
package com.galverex.mytools.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class TcLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
