package com.prinotro.www.act;

import android.os.Bundle;

import com.calnolix.BELIO.R;
import com.loopj.android.http.RequestParams;
import com.galverex.mytools.utils.SetupInfo;
import com.prinotro.www.PrinoTroApp;

/**
 * Changes the logged-in user's password: the old one, and the new one twice.
 */
public class ModifyUserPassActivity extends PasswordFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_user_pass, R.id.edittext_old_password);
	}

	@Override
	protected void onConfirm() {
		String password = checkFields(R.string.str_input_old_psw, R.string.str_input_new_psw);
		if (password == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("oldpwd", edittext_first.getText().toString());
		params.add("pwd", password);
		params.add("token", "");
		DoRequestPassword("/user/resetpwd.gz", params, password,
				R.string.str_modify_psw_succ, R.string.str_modify_psw_fail);
	}

	// a remembered password follows the change
	@Override
	protected void onPasswordSet(String password) {
		SetupInfo setupInfo = PrinoTroApp.getInstance().getSetupInfo();
		if (setupInfo.isRemberPassword()) {
			setupInfo.setPassword(password);
			PrinoTroApp.getInstance().setSetupParam();
		}
	}
}
