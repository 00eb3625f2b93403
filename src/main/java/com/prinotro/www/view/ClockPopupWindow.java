/*
 * Shows a popup with a WheelDate date-time wheel and an event text field. The constructor inflates
 * the layout, initialises the wheels with the given date and time, and makes the window full width
 * and focusable on a tinted background. The OK button passes the wheel time and the event text to
 * the listener, and both buttons close the window.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calnolix.BELIO.R;
import com.galverex.wheel.widget.ScreenInfo;
import com.galverex.wheel.widget.WheelDate;

/**
 * 蹦出来的闹钟窗口：日期时间滚轮和事件内容
 */
public class ClockPopupWindow extends PopupWindow implements View.OnClickListener
{
	private WheelDate datepicker;
	private EditText editEvent;
	private Button buttonOK;
	/**
	 * The listener stays null until setOnDatePopupWindowClickListener is called; OK pressed
	 * without a listener just closes the window.
	 */
	private OnDatePopupWindowClickListener mListener = null;

	/**
	 * month runs from 1 to 12.
	 */
	@SuppressWarnings({ "deprecation", })
	public ClockPopupWindow(Activity context, int year, int month, int day, int hour, int minute) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.clock_popupwindow, null);
		datepicker = (WheelDate) mMenuView.findViewById(R.id.clock_popupwindow_picker);
		editEvent = (EditText) mMenuView.findViewById(R.id.clock_popupwindow_event);
		buttonOK = (Button) mMenuView.findViewById(R.id.clock_popupwindow_button_ok);
		buttonOK.setOnClickListener(this);
		// Cancel shares onClick with OK; it fails the OK check and only reaches dismiss().
		mMenuView.findViewById(R.id.clock_popupwindow_button_cancel).setOnClickListener(this);

		// The wheel needs the screen height before initDateTimePicker.
		datepicker.screenheight = new ScreenInfo(context).getHeight();
		// The month passed here is the 1-to-12 value the constructor received, handed to the wheel
		// unchanged.
		datepicker.initDateTimePicker(year, month, day, hour, minute, true);

		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focus lets the event field take typing while the popup is open.
		this.setFocusable(true);
		// A ColorDrawable is set as the window background, which the popup draws behind its
		// content.
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
	}

	public void setEventName(String eventName) {
		editEvent.setText(eventName);
	}

	public void setOnDatePopupWindowClickListener(OnDatePopupWindowClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * OK reports the wheels as "dd/MM/yyyy HH:mm" with the event text; cancel only closes.
	 */
	@Override
	public void onClick(View v) {
		// The time string comes from datepicker.getTime() at the moment OK is pressed, so later
		// wheel changes are not reported.
		if (buttonOK == v && mListener != null) {
			mListener.onDateClick(datepicker.getTime(), editEvent.getText().toString());
		}
		dismiss();
	}

	/*定义回调函数*/
	public interface OnDatePopupWindowClickListener
	{
		public void onDateClick(String date, String eventName);
	}
}
