// Stand-in for the wheelview module's WheelTimePicker: hour, minute and second wheels built on android.widget.NumberPicker.
package com.ec.android.module.wheelview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class WheelTimePicker extends LinearLayout {
	private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
		@Override
		public String format(int value) {
			return String.format("%02d", value);
		}
	};

	private final NumberPicker mHour;
	private final NumberPicker mMinute;
	private final NumberPicker mSecond;

	public WheelTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mHour = addWheel(this, 0, 23);
		mMinute = addWheel(this, 0, 59);
		mSecond = addWheel(this, 0, 59);
	}

	/** Adds a wheel of min..max to the row. */
	static NumberPicker addWheel(LinearLayout row, int min, int max) {
		NumberPicker wheel = new NumberPicker(row.getContext());
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setFormatter(TWO_DIGITS);
		row.addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return wheel;
	}

	/** Puts margin pixels between the wheels of the row. */
	static void setWheelMargin(LinearLayout row, int margin) {
		for (int i = 1; i < row.getChildCount(); i++) {
			((LayoutParams) row.getChildAt(i).getLayoutParams()).leftMargin = margin;
		}
		row.requestLayout();
	}

	public void init(int hour, int minute, int second) {
		mHour.setValue(hour);
		mMinute.setValue(minute);
		mSecond.setValue(second);
	}

	public void setWheelMargin(int margin) {
		setWheelMargin(this, margin);
	}

	public void setShowSecond(boolean show) {
		mSecond.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public int getHour() {
		return mHour.getValue();
	}

	public int getMinute() {
		return mMinute.getValue();
	}

	public int getSecond() {
		return mSecond.getValue();
	}
}
