package com.prinotro.www.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.ActivityBase;

import constant.Constants;

/**
 * The two password screens: a first field (the old password or the texted code), the new password
 * typed twice, and the request that sends them.
 */
public abstract class PasswordFormActivity extends ActivityBase {

	protected EditText edittext_first;
	protected EditText edittext_password;
	protected EditText edittext_password_1;

	protected void setContentView(int layoutId, int firstFieldId) {
		setContentView(layoutId);
		edittext_first = (EditText) findViewById(firstFieldId);
		edittext_password = (EditText) findViewById(R.id.edittext_password);
		edittext_password_1 = (EditText) findViewById(R.id.edittext_password_1);

		((Button) findViewById(R.id.button_left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.button_right)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput(edittext_password_1);
				onConfirm();
			}
		});
	}

	protected abstract void onConfirm();

	/** Called once the server has taken the new password. */
	protected abstract void onPasswordSet(String password);

	/**
	 * The new password, or null after the toast of the first failed check: the first field empty,
	 * the new password empty, or the two new ones different (then both are cleared).
	 */
	protected String checkFields(int firstEmptyMsg, int passwordEmptyMsg) {
		String password = edittext_password.getText().toString();
		if (StringUtils.isBlank(edittext_first.getText().toString())) {
			showToast(getString(firstEmptyMsg));
			return null;
		}
		if (StringUtils.isBlank(password)) {
			showToast(getString(passwordEmptyMsg));
			return null;
		}
		if (!password.equals(edittext_password_1.getText().toString())) {
			showToast(getString(R.string.str_psw_not_match));
			edittext_password.setText("");
			edittext_password_1.setText("");
			return null;
		}
		return password;
	}

	protected void DoRequestPassword(String path, RequestParams params, final String password,
			final int succMsg, final int failMsg) {
		TwitterRestClient.post(Constants.SERVER_ADDRESS + path, "", "", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				startProgressDialog("");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (statusCode != 200) {
					showToast(getString(failMsg));
					return;
				}
				showToast(getString(succMsg));
				onPasswordSet(password);
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showToast(getString(failMsg));
			}

			@Override
			public void onFinish() {
				stopProgressDialog();
			}
		});
	}
}
