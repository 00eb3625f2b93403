/*
 * Formats a Date with a pattern through Apache Commons Lang, in the default time zone and locale.
 */
package com.galverex.mytools.utils;

import org.apache.commons.lang3.time.DateFormatUtils;

import java.util.Date;

/**
 * 日期转字符串
 */
public class DateUtils {

	public static String getDate2Str(Date date, String pattern) {
		return DateFormatUtils.format(date, pattern);
	}
}
