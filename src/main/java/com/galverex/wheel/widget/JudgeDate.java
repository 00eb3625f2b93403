/*
 * Checks that a whole string parses as a date in a given pattern.
 */
package com.galverex.wheel.widget;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 判断文本是否为给定格式的日期
 */
public class JudgeDate {

	public static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects impossible dates, so "31/02/2020" in dd/MM/yyyy fails
		// instead of rolling into March.
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// Requiring the parse position at the end rejects trailing text, e.g. "01/02/2020x".
		return format.parse(text, pos) != null && pos.getIndex() == text.length();
	}
}
