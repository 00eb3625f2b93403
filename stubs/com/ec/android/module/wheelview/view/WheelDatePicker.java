// Stand-in for the wheelview module's WheelDatePicker: year, month (1-12) and day wheels built on android.widget.NumberPicker; the days follow the month.
package com.ec.android.module.wheelview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class WheelDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	private final NumberPicker mYear;
	private final NumberPicker mMonth;
	private final NumberPicker mDay;

	public WheelDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mYear = WheelTimePicker.addWheel(this, 1970, 2100);
		mMonth = WheelTimePicker.addWheel(this, 1, 12);
		mDay = WheelTimePicker.addWheel(this, 1, 31);
		mYear.setOnValueChangedListener(this);
		mMonth.setOnValueChangedListener(this);
	}

	/** month is 1-12 */
	public void init(int year, int month, int day) {
		mYear.setValue(year);
		mMonth.setValue(month);
		onValueChange(mMonth, 0, month);
		mDay.setValue(day);
	}

	/** Keeps the day wheel to the days of the chosen month. */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
		mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public void setWheelMargin(int margin) {
		WheelTimePicker.setWheelMargin(this, margin);
	}

	public int getYear() {
		return mYear.getValue();
	}

	public int getMonth() {
		return mMonth.getValue();
	}

	public int getDay() {
		return mDay.getValue();
	}
}
