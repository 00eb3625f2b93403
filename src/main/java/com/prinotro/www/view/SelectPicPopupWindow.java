package com.prinotro.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calnolix.BELIO.R;
import com.prinotro.www.bean.WatchListEntity;

/**
 * 蹦出来的头像选择窗口：拍照或从相册选择
 */
public class SelectPicPopupWindow extends PopupWindow
{
	private Button buttonTakePhoto;
	private Button buttonPickPhoto;

	/**
	 * type and content tell whose head image is chosen; the caller's listener acts on that, the
	 * window itself only offers the two sources.
	 */
	@SuppressWarnings({ "deprecation", })
	public SelectPicPopupWindow(Activity context, int type, WatchListEntity content) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the layout's own root size is ignored; the width and height set below
		// decide the size.
		View mMenuView = inflater.inflate(R.layout.select_pic_popupwindow, null);
		buttonTakePhoto = (Button) mMenuView.findViewById(R.id.selectpic_popupmenu_button_take_photo);
		buttonPickPhoto = (Button) mMenuView.findViewById(R.id.selectpic_popupmenu_button_pick_photo);
		// Cancel only closes the window. The listener given to setMyOnClickListener never hears
		// about it.
		mMenuView.findViewById(R.id.selectpic_popupmenu_button_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		// The menu spans the screen width and is only as tall as its buttons.
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable with a background: a tap outside the menu closes it.
		this.setFocusable(true);
		// A mostly opaque black backdrop. Without a background drawable, a tap outside would not
		// close the window.
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
	}

	/**
	 * The listener gets the take-photo and pick-photo buttons; it tells them apart by id.
	 */
	public void setMyOnClickListener(View.OnClickListener itemsOnClick){
		// Until this is called, the take-photo and pick-photo buttons do nothing.
		buttonTakePhoto.setOnClickListener(itemsOnClick);
		buttonPickPhoto.setOnClickListener(itemsOnClick);
	}
}
