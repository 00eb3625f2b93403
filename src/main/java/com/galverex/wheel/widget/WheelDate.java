/*
 * Lays out day, month and year wheels left to right, followed by a WheelTime for hour and minute.
 * Turning the year or month wheel rebuilds the day wheel to that month's length, and getTime reads
 * all wheels back as text. screenheight must be set before initDateTimePicker because it fixes the
 * text size.
 */
package com.galverex.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galverex.wheelnew.widget.OnWheelChangedListener;
import com.galverex.wheelnew.widget.WheelView;

import java.util.Calendar;

/**
 * 日期滚轮(年、月、日), 可带时间滚轮(时、分); 日的范围随年月变化
 */
public class WheelDate extends LinearLayout {
	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;
	/**屏幕高度, 决定滚轮字号; 须在initDateTimePicker之前设置*/
	public int screenheight;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelTime wheelTime;
	private boolean withTime;

	public WheelDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Starts with 31 days; updateDays replaces this adapter once a year and month are chosen.
		wv_day = WheelTime.addWheel(this, new NumericWheelAdapter(1, 31, "%02d"));
		wv_month = WheelTime.addWheel(this, new MonthWheelAdapter(1, 12));
		wv_year = WheelTime.addWheel(this, new NumericWheelAdapter(START_YEAR, END_YEAR, "%04d"));
		wheelTime = new WheelTime(context, null);
		// Weight 2 against 1 for each date wheel gives the time part the width of two wheels.
		addView(wheelTime, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		// One listener serves both wheels, since either change can alter the number of days.
		OnWheelChangedListener monthDays = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(monthDays);
		wv_month.addChangingListener(monthDays);
	}

	/**
	 * 日滚轮取所选年月的天数
	 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// Clearing first means only the year, the month and day 1 are set; month index 0 matches
		// Calendar's January, so index 1 in 2000 gives February with 29 days.
		c.clear();
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		// A new adapter with fewer days clamps the current day, e.g. day 31 becomes day 28 when
		// moving to February 2001.
		wv_day.setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
	}

	/**
	 * month为1-12; withTime为false时不显示时、分
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute, boolean withTime) {
		this.withTime = withTime;
		float size = WheelTime.textSize(screenheight);
		wv_year.setTextSize(size);
		wv_month.setTextSize(size);
		wv_day.setTextSize(size);
		// Years outside 1900 to 2100 are clamped to the nearest end by setCurrentItem.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setCurrentItem(month - 1);
		// Called again because the listeners fire only on a change; if year and month keep their
		// indexes, the day wheel would otherwise keep its old length.
		updateDays();
		// Set after the month so the clamp uses that month's length: day 31 with month 4 ends on
		// day 30.
		wv_day.setCurrentItem(day - 1);
		// Copied before the time wheels are initialised, since WheelTime reads it for its text
		// size.
		wheelTime.screenheight = screenheight;
		wheelTime.initDateTimePicker(hour, minute);
		wheelTime.setVisibility(withTime ? VISIBLE : GONE);
	}

	/**
	 * "dd/MM/yyyy", 带时间时为"dd/MM/yyyy HH:mm"
	 */
	public String getTime() {
		// Indexes become values: day 4, month 2 and year 124 give "05/03/2024".
		String time = String.format("%02d/%02d/%04d", wv_day.getCurrentItem() + 1, wv_month.getCurrentItem() + 1,
				START_YEAR + wv_year.getCurrentItem());
		if (withTime) {
			// e.g. hour 8 and minute 5 append " 08:05".
			time += String.format(" %02d:%02d", wheelTime.getHour(), wheelTime.getMinute());
		}
		return time;
	}
}
