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
import com.galverex.mytools.utils.SetupInfo;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.PrinoTroApp;

import constant.Constants;

/**
 * Changes the logged-in user's password: the old one, and the new one twice.
 */
public class ModifyUserPassActivity extends ActivityBase {

	private EditText edittext_old_password;
	private EditText edittext_password;
	private EditText edittext_password_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_user_pass);
		edittext_old_password = (EditText) findViewById(R.id.edittext_old_password);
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
				DoRequestResetPwd();
			}
		});
	}

	private void DoRequestResetPwd() {
		String oldPassword = edittext_old_password.getText().toString();
		final String password = edittext_password.getText().toString();
		if (StringUtils.isBlank(oldPassword)) {
			showToast(getString(R.string.str_input_old_psw));
			return;
		}
		if (StringUtils.isBlank(password)) {
			showToast(getString(R.string.str_input_new_psw));
			return;
		}
		if (!password.equals(edittext_password_1.getText().toString())) {
			showToast(getString(R.string.str_psw_not_match));
			edittext_password.setText("");
			edittext_password_1.setText("");
			return;
		}

		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("oldpwd", oldPassword);
		params.add("pwd", password);
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/resetpwd.gz", "", "", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				startProgressDialog("");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (statusCode != 200) {
					showToast(getString(R.string.str_modify_psw_fail));
					return;
				}
				showToast(getString(R.string.str_modify_psw_succ));
				// a remembered password follows the change
				SetupInfo setupInfo = PrinoTroApp.getInstance().getSetupInfo();
				if (setupInfo.isRemberPassword()) {
					setupInfo.setPassword(password);
					PrinoTroApp.getInstance().setSetupParam();
				}
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showToast(getString(R.string.str_modify_psw_fail));
			}

			@Override
			public void onFinish() {
				stopProgressDialog();
			}
		});
	}
}
