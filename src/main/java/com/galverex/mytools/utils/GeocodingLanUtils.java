/*
 * Builds the language tag for geocoding requests from the app's current resource locale.
 */
package com.galverex.mytools.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 地理编码请求所用的语言
 */
public class GeocodingLanUtils {

	/**
	 * 设备语言, 如"en"; 中文带地区, 如"zh-CN"、"zh-TW"
	 */
	public static String GetLanFromLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String lan = locale.getLanguage();
		// Only Chinese gets the region: en with country US stays "en", and zh with an empty
		// country stays "zh".
		if ("zh".equals(lan) && locale.getCountry().length() > 0) {
			lan += "-" + locale.getCountry();
		}
		return lan;
	}
}
