/*
 * Base for the app's screens: registers each one with PrinoTroApp while it lives and offers a
 * reusable progress dialog, short toasts and keyboard hiding.
 */
package com.prinotro.www;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 各界面的基类: 登记到PrinoTroApp的界面集合, 提供进度框、提示和收起软键盘
 */
public class ActivityBase extends FragmentActivity {
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate, and removed again in onDestroy, so the app's set holds
		// only live activities.
		PrinoTroApp.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away so a visible dialog is not left attached to a
		// destroyed activity.
		stopProgressDialog();
		PrinoTroApp.getInstance().delActivity(this);
		super.onDestroy();
	}

	public void startProgressDialog(String msg) {
		// One dialog is reused; a second call while it is showing only replaces the message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so the next start builds a new dialog.
			progressDialog = null;
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the view's window token is used, so any view in this window will do.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
