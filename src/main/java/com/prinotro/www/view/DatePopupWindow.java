package com.prinotro.www.view;

import android.app.Activity;

import java.util.Date;

/**
 * The date popup of the register form: a TrackPopupWindow that hands on only a chosen date.
 */
public class DatePopupWindow extends TrackPopupWindow {

	public DatePopupWindow(Activity context, int year, int month, int day) {
		super(context, year, month, day);
	}

	/**
	 * A tap outside the menu (a null date) closes the window without telling the listener.
	 */
	public void setOnDatePopupWindowClickListener(final OnDatePopupWindowClickListener listener) {
		setOnTrackPopupWindowClickListener(new OnTrackPopupWindowClickListener() {
			public void onTrackClick(Date datetime) {
				// A null listener passed in fails only when a date is first chosen.
				if (datetime != null)
					listener.onDateClick(datetime);
			}
		});
	}

	public interface OnDatePopupWindowClickListener {
		public void onDateClick(Date date);
	}
}
