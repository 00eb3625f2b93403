package com.prinotro.www.act;

import android.os.Bundle;

import com.calnolix.BELIO.R;
import com.loopj.android.http.RequestParams;

/**
 * Sets a new password with the code texted to "phone" (from FindPwdActivity), then back to log in.
 */
public class ResetPasswordActivity extends PasswordFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password, R.id.edittext_code);
	}

	@Override
	protected void onConfirm() {
		String password = checkFields(R.string.str_input_verification_code, R.string.str_input_login_psw);
		if (password == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.add("phone", getIntent().getStringExtra("phone"));
		params.add("code", edittext_first.getText().toString().trim());
		params.add("pwd", password);
		params.add("token", "");
		DoRequestPassword("/user/findpwd.gz", params, password,
				R.string.str_reset_password_succ, R.string.str_reset_password_fail);
	}

	// back to the login
	@Override
	protected void onPasswordSet(String password) {
	}
}
