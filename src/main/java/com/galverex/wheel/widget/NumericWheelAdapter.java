/*
 * Supplies a WheelView with the integers from minValue to maxValue inclusive, each formatted as
 * text.
 */
package com.galverex.wheel.widget;

import com.galverex.wheelnew.widget.WheelAdapter;

/**
 * 数字Adapter: minValue到maxValue, 按format(如"%02d")显示
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Index 0 is minValue; with 1900 and "%04d", index 5 gives "1905". The null for
		// out-of-range indexes is what lets WheelView leave rows past either end blank.
		return String.format(format, minValue + index);
	}

	@Override
	public int getItemsCount() {
		// Both ends count, so 1 to 31 gives 31 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// WheelView.onMeasure uses this length to size its width, taking maxValue's text as the
		// widest one.
		return String.format(format, maxValue).length();
	}
}
