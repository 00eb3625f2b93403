/*
 * Tests a weekly repeat mask for the every-day and workday presets and builds the text listing the
 * chosen days.
 */
package com.galverex.mytools.utils;

import android.content.Context;

/**
 * 重复闹钟的星期掩码(与StringUtils.formatWeek相同: 第1位星期日 ... 第7位星期六)
 */
public class WeekChoose2CompHelper {
	private static final int EVERYDAY = 0xFE;
	/**星期一至星期五*/
	private static final int WORKDAY = 0x7C;

	public static boolean isSelectEveryday(int scheduleWeek) {
		// Bit 0 is cleared by the mask, so 0xFF and 0xFE both count as every day.
		return (scheduleWeek & EVERYDAY) == EVERYDAY;
	}

	public static boolean isSelectWorkday(int scheduleWeek) {
		// Equality after masking means exactly the workday bits: 0x7D gives 0x7C and is true,
		// while 0x7E, which adds one more bit, is false.
		return (scheduleWeek & EVERYDAY) == WORKDAY;
	}

	/**
	 * 所选各天的名称, 以"、"分隔
	 */
	public static String getWeekDesc(Context context, int scheduleWeek) {
		String desc = StringUtils.formatWeek(scheduleWeek);
		// Drops one trailing separator left after the last day name.
		return desc.endsWith("、") ? desc.substring(0, desc.length() - 1) : desc;
	}
}
