/*
 * Pops up a full-width sex chooser with man, woman and cancel buttons and reports the choice as an
 * int to one optional listener. The buttons and the root view share onClick, which maps man to 1
 * and woman to 0 and always dismisses the window. A release above the inner pop_layout panel
 * reports 5 instead.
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

/**
 * 蹦出来的性别选择窗口
 */
public class SexPopupWindow extends PopupWindow implements View.OnClickListener
{
	private Button buttonMan;
	private Button buttonWoman;
	private Button buttonCancel;
	private View mMenuView;
	/**
	 * Stays null until setOnSexPopupWindowClickListener is called. While it is null, choices still
	 * dismiss the window but report nothing.
	 */
	private OnSexPopupWindowClickListener mSexClickListener = null;
	

	@SuppressWarnings({ "deprecation", })
	public SexPopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.sex_popupmenu, null);
		buttonMan = (Button) mMenuView.findViewById(R.id.sex_popupmenu_button_man);
		buttonWoman = (Button) mMenuView.findViewById(R.id.sex_popupmenu_button_woman);
		buttonCancel = (Button) mMenuView.findViewById(R.id.sex_popupmenu_button_cancel);
		
		buttonMan.setOnClickListener(this);
		buttonWoman.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		
		mMenuView.setOnClickListener(this);
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可获得焦点
		this.setFocusable(true);
		
		// ARGB colour: black with alpha 0xB0, so the window background is a translucent black.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// pop_layout's top is in mMenuView coordinates, the same space as event.getY(), so
				// y < height means the release landed above the panel. Returning true consumes
				// every touch on the root.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						selectedCallback(5);
						dismiss();
					}
				}				
				return true;
			}
		});
	}
	
	/**
	 * Replaces the root view's click listener, so root clicks no longer reach onClick.
	 */
	public void setMyOnClickListener(View.OnClickListener itemsOnClick){
		mMenuView.setOnClickListener(itemsOnClick);
	}
	
	private void selectedCallback(int sex)
    {
        if (mSexClickListener != null)
            mSexClickListener.onSexClick(sex);
    }               
    
	public void setOnSexPopupWindowClickListener(OnSexPopupWindowClickListener listener) { 
		this.mSexClickListener= listener;
	} 

	@Override
	public void onClick(View v) { 
		// Compares views by reference. Any other view, such as cancel or the root, reports nothing
		// and only closes the window.
		if(buttonMan == v){
			selectedCallback(1);
		}else if(buttonWoman == v){
			selectedCallback(0);
		}
		dismiss(); 
	}

	/*定义回调函数*/
	public interface OnSexPopupWindowClickListener
    {
		public void onSexClick(int sex);
    }

}
