/*
 * Pops up a full-width year-month-day picker built on a WheelDate wheel. It starts at the date
 * passed to the constructor or, when any part of it is negative, at the current date. OK turns the
 * wheel's text into a Date and hands it to one listener. A release above the inner pop_layout
 * panel hands the listener null, while cancel and root clicks just dismiss. The constructor does
 * all setup, so the caller only registers a listener and shows the window.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calnolix.BELIO.R;
import com.galverex.mytools.utils.MyDateUtil;
import com.galverex.wheel.widget.JudgeDate;
import com.galverex.wheel.widget.ScreenInfo;
import com.galverex.wheel.widget.WheelDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 蹦出来的轨迹日期选择窗口 包括写滚轮（年月日）
 */
public class TrackPopupWindow extends PopupWindow implements View.OnClickListener
{
	private WheelDate datepicker;
	private Button buttonOK;
	private Button buttonCancel;
	private View mMenuView;
	private OnTrackPopupWindowClickListener mTrackPopupWindowClickListener = null;
	/**
	 * Per-instance pattern used when parsing sCur in the constructor.
	 */
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * month is zero-based like Calendar.MONTH, since one is added before it reaches the wheel.
	 * Pass any negative part to start from the calendar's date.
	 */
	public TrackPopupWindow(Activity context,int year,int month,int day) {
		super(context);
		Log.d("trackdebug", "year:"+year+"month:"+month+"day:"+day);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.track_popupmenu, null);
		
		datepicker = (WheelDate) mMenuView.findViewById(R.id.wheelmain);
		buttonOK = (Button) mMenuView.findViewById(R.id.button_ok);
		buttonCancel = (Button) mMenuView.findViewById(R.id.button_cancel);
		
		mMenuView.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        // Holds the current date as year-month-day text with a one-based, unpadded month, so month
        // index 2 becomes "3", not "03".
        String sCur = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DAY_OF_MONTH);
        ScreenInfo screenInfo = new ScreenInfo(context);
        datepicker.screenheight = screenInfo.getHeight();
        
		// Starts at the current time. It changes only if sCur passes JudgeDate.isDate and parses;
		// a ParseException leaves it at the current time.
		Calendar calendar = Calendar.getInstance();
		if(JudgeDate.isDate(sCur, "dd/MM/yyyy"))
		{
			try {
				calendar.setTime(dateFormat.parse(sCur));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// One negative part replaces all three. For example, (-1, 5, 10) falls back fully to the
		// calendar's year, month and day rather than keeping 5 and 10.
		if(year<0 || month<0 || day<0)
		{
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
		Log.d("trackdebug", "year:"+year+"month:"+month+"day:"+day);
		// Converts the zero-based month to one-based, so month 0 reaches the wheel as 1.
		datepicker.initDateTimePicker(year, month + 1, day, 0, 0, false);
		
		buttonOK.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
	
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
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// pop_layout's top and event.getY() are both in mMenuView coordinates, so y <
				// height means the release landed above the panel. Returning true consumes every
				// touch on the root.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						// Listeners must accept null here. It marks a dismissal by a release
						// outside the panel rather than a chosen date.
						selectedCallback(null);
						dismiss();
					}
				}				
				return true;
			}
		});
	}
	
	public void setMyOnClickListener(View.OnClickListener itemsOnClick){
		mMenuView.setOnClickListener(itemsOnClick);
	}
	
	
	private void selectedCallback(Date datetime)
    {
        if (mTrackPopupWindowClickListener != null)
            mTrackPopupWindowClickListener.onTrackClick(datetime);
    }               
    
	public void setOnTrackPopupWindowClickListener(OnTrackPopupWindowClickListener listener) { 
		this.mTrackPopupWindowClickListener= listener;
	} 

	@Override
	public void onClick(View v) { 
		if(buttonOK == v){
			// Converts the picker's text through MyDateUtil.getDateFromString, and the result is
			// passed on as it is.
			Date date = MyDateUtil.getDateFromString(datepicker.getTime());
			selectedCallback(date);
		}
		dismiss(); 
	}

	/*定义回调函数*/
	public interface OnTrackPopupWindowClickListener
    {
		public void onTrackClick(Date datetime);
    }
	

}
