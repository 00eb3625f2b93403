/*
 * Shows a short Toast with the given text.
 */
package com.galverex.mytools.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class T {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
