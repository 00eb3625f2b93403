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
 * Sets a new password with the code texted to "phone" (from FindPwdActivity), then back to log in.
 */
public class ResetPasswordActivity extends ActivityBase {

	private String phone;
	private EditText edittext_code;
	private EditText edittext_password;
	private EditText edittext_password_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		phone = getIntent().getStringExtra("phone");
		edittext_code = (EditText) findViewById(R.id.edittext_code);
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
				DoRequestFindPwd();
			}
		});
	}

	private void DoRequestFindPwd() {
		String code = edittext_code.getText().toString().trim();
		String password = edittext_password.getText().toString();
		if (StringUtils.isBlank(code)) {
			showToast(getString(R.string.str_input_verification_code));
			return;
		}
		if (StringUtils.isBlank(password)) {
			showToast(getString(R.string.str_input_login_psw));
			return;
		}
		if (!password.equals(edittext_password_1.getText().toString())) {
			showToast(getString(R.string.str_psw_not_match));
			edittext_password.setText("");
			edittext_password_1.setText("");
			return;
		}

		RequestParams params = new RequestParams();
		params.add("phone", phone);
		params.add("code", code);
		params.add("pwd", password);
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/findpwd.gz", "", "", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				startProgressDialog("");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (statusCode != 200) {
					showToast(getString(R.string.str_reset_password_fail));
					return;
				}
				showToast(getString(R.string.str_reset_password_succ));
				// back to the login
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showToast(getString(R.string.str_reset_password_fail));
			}

			@Override
			public void onFinish() {
				stopProgressDialog();
			}
		});
	}
}
