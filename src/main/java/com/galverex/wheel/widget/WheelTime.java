/*
 * Shows hour and minute wheels side by side and also provides the wheel-building and text-size
 * helpers that WheelDate uses.
 */
package com.galverex.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galverex.wheelnew.widget.WheelAdapter;
import com.galverex.wheelnew.widget.WheelView;

/**
 * 时间滚轮(时、分)
 */
public class WheelTime extends LinearLayout {
	/**屏幕高度, 决定滚轮字号; 须在initDateTimePicker之前设置*/
	public int screenheight;
	private WheelView wv_hours;
	private WheelView wv_mins;

	public WheelTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Both ranges start at 0, so each wheel's index equals its hour or minute value.
		wv_hours = addWheel(this, new NumericWheelAdapter(0, 23, "%02d"));
		wv_mins = addWheel(this, new NumericWheelAdapter(0, 59, "%02d"));
	}

	/**
	 * 在parent中平分宽度加一个滚轮
	 */
	static WheelView addWheel(LinearLayout parent, WheelAdapter adapter) {
		WheelView wheel = new WheelView(parent.getContext());
		wheel.setAdapter(adapter);
		// Zero width with weight 1 makes every wheel added this way share the parent's width
		// equally.
		parent.addView(wheel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/**
	 * 按屏幕高度的滚轮字号
	 */
	static float textSize(int screenheight) {
		// e.g. a 1920-pixel screen gives 64; a screenheight left at 0 gives size 0.
		return screenheight / 30f;
	}

	public void initDateTimePicker(int hour, int minute) {
		wv_hours.setTextSize(textSize(screenheight));
		wv_mins.setTextSize(textSize(screenheight));
		// Values outside 0 to 23 or 0 to 59 are clamped by setCurrentItem.
		wv_hours.setCurrentItem(hour);
		wv_mins.setCurrentItem(minute);
	}

	public int getHour() {
		return wv_hours.getCurrentItem();
	}

	public int getMinute() {
		return wv_mins.getCurrentItem();
	}
}
