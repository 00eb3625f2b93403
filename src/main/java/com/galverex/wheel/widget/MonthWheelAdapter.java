/*
 * Supplies localized month names as wheel items for the inclusive month range minValue..maxValue,
 * turning each wheel index into a 1-based month and reading its name from string resources. The
 * resources come from the application singleton, so an adapter can only be built after that
 * singleton exists. The constructor works out the widest name once so the wheel can size itself.
 */
package com.galverex.wheel.widget;

import android.content.res.Resources;

import com.calnolix.BELIO.R;
import com.galverex.wheelnew.widget.WheelAdapter;
import com.prinotro.www.PrinoTroApp;

/**
 * 月份Adapter类
 * 
 * 
 */
public class MonthWheelAdapter implements WheelAdapter {
	/**默认最大值*/
	public static final int DEFAULT_MAX_VALUE = 9;
	/**默认最小值*/
	private static final int DEFAULT_MIN_VALUE = 1;

	/**
	 * Read while fields initialize, before the constructor body runs; it throws if
	 * PrinoTroApp.getInstance() still returns null.
	 */
	private Resources resources = PrinoTroApp.getInstance().getApplicationContext().getResources();

	/**最大数据长度，默认为0*/
	int maxLen = 0;

	/**最小值*/
	private int minValue;
	/**最大值*/
	private int maxValue;
	/**格式类型*/
	private String format;

	/**
	 * Must be declared after resources, since its initializer uses it; slot 0 holds January, so
	 * month m sits at m - 1.
	 */
	private String monthArr[] = { resources.getString(R.string.str_jan), resources
			.getString(R.string.str_feb),
			resources.getString(R.string.str_mar), resources.getString(R.string.str_apr),
			resources.getString(R.string.str_may), resources.getString(R.string.str_jun),
			resources.getString(R.string.str_jul), resources.getString(R.string.str_aug),
			resources.getString(R.string.str_sep), resources.getString(R.string.str_oct),
			resources.getString(R.string.str_nov), resources.getString(R.string.str_dec) };

	/**
	 * 构造函数(使用默认值)
	 * 
	 */
	public MonthWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * 构造函数
	 * 
	 * @param minValue
	 *            最小值
	 * @param maxValue
	 *            最大值
	 */
	public MonthWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;

		// The width is taken from all twelve names, not only those inside the range.
		getTextLength();
	}

	@Override
	public String getItem(int index) {
		String result = null;
		int max = getItemsCount();
		// Indexes outside 0..count-1 give null, which WheelAdapter allows; e.g. minValue 3 and
		// index 2 give month 5, read from monthArr[4].
		if (index >= 0 && index < max) {

			int value = minValue + index;
			result = monthArr[value - 1];
		}

		return result;
	}

	@Override
	public int getItemsCount() {
		// Both bounds count, so the defaults 1..9 give 9 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		return maxLen;
	}

	/**
	 * 获取最大数据长度
	 * 
	 * @return 最大数据长度
	 */
	public int getTextLength() {
		// maxLen is never reset, so a repeat call only keeps or raises it.
		for (String temp : monthArr) {
			int len = getStrLength(temp);
			if (len > maxLen) {
				maxLen = len;
			}
		}

		return maxLen;
	}

	/**
	 * 获取字符串实际长度（中文按两个字节计算）
	 * 
	 * @param value
	 *            字符串
	 * @return 字符串实际长度
	 */
	public static int getStrLength(String value) {
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		for (int i = 0; i < value.length(); i++) {

			String temp = value.substring(i, i + 1);

			// Each one-character substring matched by the class adds 2 and any other adds 1, so a
			// name of two such characters measures 4 and "Jan" measures 3.
			if (temp.matches(chinese)) {

				valueLength += 2;
			} else {

				valueLength += 1;
			}
		}
		return valueLength;
	}
}
