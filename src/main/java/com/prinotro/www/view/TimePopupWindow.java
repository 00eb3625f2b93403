/*
 * Pops up a full-width hour-and-minute picker built on a WheelTime wheel, preset to the device's
 * current local time, with OK and cancel buttons. OK reads the hour and minute back from the wheel
 * and stores them in hourOfDay and minute. It then passes them, with the view given at
 * registration, to one listener. Cancel, root clicks and any touch on the root only dismiss the
 * window. The listener and its view are set together, so register them before showing the window.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calnolix.BELIO.R;
import com.galverex.wheel.widget.ScreenInfo;
import com.galverex.wheel.widget.WheelTime;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 蹦出来的时间选择窗口（时和分）
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener
{
	private WheelTime timepicker;
	private Button buttonOK;
	private Button buttonCancel;
	private View mMenuView;
	private OnTimePopupWindowClickListener mTimePopupWindowClickListener = null;
	
	private int hourOfDay = 0;
	private int minute = 0;
	
	@SuppressWarnings({ "deprecation", })
	public TimePopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.time_popupmenu, null);
		
		timepicker = (WheelTime) mMenuView.findViewById(R.id.time_popupmenu_picker);
		buttonOK = (Button) mMenuView.findViewById(R.id.time_popupmenu_button_ok);
		buttonCancel = (Button) mMenuView.findViewById(R.id.time_popupmenu_button_cancel);
		
		mMenuView.setOnClickListener(this);
		buttonOK.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		ScreenInfo screenInfo = new ScreenInfo(context);
        // Set from ScreenInfo before tp_init runs, so it is already in place when
        // initDateTimePicker is called.
        timepicker.screenheight = screenInfo.getHeight();

		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可获得焦点
		this.setFocusable(true);
		
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听，触摸即销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches the root closes the window without calling the listener,
				// wherever it lands. Touches on the buttons are consumed by the buttons
				// themselves, since they are clickable.
				dismiss();
				return true;
			}
		});
		//获取当前时间
		tp_init();
	}
	
	void tp_init(){
		// Uses the default time zone, so the wheel starts at the device's local wall-clock time.
		// HOUR_OF_DAY runs 0–23, so 14:05 presets 14 and 5.
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		timepicker.initDateTimePicker(hourOfDay,minute);
	}
	
	
	public void setHourMinute(int hourOfDay,int minute) {
		this.hourOfDay = hourOfDay;
		this.minute = minute;
	}

	public void setMyOnClickListener(View.OnClickListener itemsOnClick){
		mMenuView.setOnClickListener(itemsOnClick);
	}
	
	private View myView;		// 存放哪个view用来检测时间信息
	private void selectedCallback(int hourOfDay, int minute)
    {
        if (mTimePopupWindowClickListener != null)
            mTimePopupWindowClickListener.onTimeClick(myView, hourOfDay, minute);
    }               
    
	/**
	 * myView is handed back unchanged in every onTimeClick, so a listener shared by several popups
	 * can tell them apart.
	 */
	public void setOnTimePopupWindowClickListener(OnTimePopupWindowClickListener listener, View myView) { 
		this.mTimePopupWindowClickListener= listener;
		this.myView = myView;
	} 

	@Override
	public void onClick(View v) { 
		// Only OK reads the wheel. On cancel the fields keep their previous values and no callback
		// is made.
		if(buttonOK == v){
			hourOfDay = timepicker.getHour();
			minute = timepicker.getMinute();
			selectedCallback(hourOfDay, minute);
		}
		dismiss(); 
	}

	/*定义回调函数*/
	public interface OnTimePopupWindowClickListener
    {
		public void onTimeClick(View v, int hourOfDay, int minute);
    }

}
