/*
 * Builds the login view, fills the area code on a background task and restores saved credentials,
 * starting a login at once when auto login is saved. DoRequestLogin joins the area code and phone,
 * posts them with the password and decodes the answer into a LoginEntity. On success it stores the
 * result in the app, saves the checkbox choices in SetupInfo, opens SlideMenuMain and finishes
 * this activity. The register button pushes the register form onto UserManagerActivity, and the
 * forget button opens FindPwdActivity.
 */
package com.prinotro.www.form;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.SetupInfo;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.IformBase;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.Appstart;
import com.prinotro.www.act.FindPwdActivity;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.act.UserManagerActivity;
import com.prinotro.www.bean.LoginEntity;
import com.prinotro.www.threading.RequestCountryAsync;

import constant.Constants;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

/**
 * The login form: area code, phone and password, remember password and auto login.
 */
public class UserManager_FormMain extends IformBase {

	TextView area_code_tv;
	EditText edittext_phone;
	EditText edittext_password;
	CheckBox checkbox_remember;
	CheckBox checkbox_autologin;
	Button button_login;
	Button button_register;
	Button button_forget;

	/**
	 * createLayoutView runs inside the constructor, so mView and every widget exist as soon as the
	 * form is built.
	 */
	public UserManager_FormMain(ActivityBase active, int moduleType) {
		mainActivity = active;
		mModuleType = moduleType;
		createLayoutView();
	}

	@Override
	public View getLayoutView() {
		return mView;
	}

	@Override
	public void createLayoutView() {
		mView = LayoutInflater.from(mainActivity).inflate(R.layout.usermanager_formmain, null);
		area_code_tv = (TextView) mView.findViewById(R.id.area_code_tv);
		edittext_phone = (EditText) mView.findViewById(R.id.edittext_phone);
		edittext_password = (EditText) mView.findViewById(R.id.edittext_password);
		checkbox_remember = (CheckBox) mView.findViewById(R.id.checkbox_remember);
		checkbox_autologin = (CheckBox) mView.findViewById(R.id.checkbox_autologin);
		button_login = (Button) mView.findViewById(R.id.button_login);
		button_register = (Button) mView.findViewById(R.id.button_register);
		button_forget = (Button) mView.findViewById(R.id.button_forget);

		button_login.setOnClickListener(mViewListener);
		button_register.setOnClickListener(mViewListener);
		button_forget.setOnClickListener(mViewListener);
		// auto login needs the password remembered
		checkbox_autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkbox_remember.setChecked(true);
				}
			}
		});

		// The task writes "+" and a dial code into area_code_tv only when it finds a match;
		// otherwise the layout's own text stays.
		new RequestCountryAsync(mainActivity, area_code_tv).execute();

		SetupInfo setupInfo = PrinoTroApp.getInstance().getSetupInfo();
		// Saved fields are restored only when remember password was chosen; otherwise the form
		// starts with whatever the layout holds.
		if (setupInfo.isRemberPassword()) {
			setLoginInfo(setupInfo.getUserName(), setupInfo.getPassword());
			checkbox_remember.setChecked(true);
			checkbox_autologin.setChecked(setupInfo.isAutoLogin());
			// no automatic login right after a logout
			if (setupInfo.isAutoLogin() && !mainActivity.getIntent().getBooleanExtra("LOGIN_FLAG", false)) {
				DoRequestLogin();
			}
		}
	}

	/**
	 * One listener serves all three buttons and tells them apart by view identity.
	 */
	private View.OnClickListener mViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == button_login) {
				mainActivity.hideSoftInput(edittext_phone);
				mainActivity.hideSoftInput(edittext_password);
				DoRequestLogin();
			} else if (v == button_register) {
				((UserManagerActivity) mainActivity).PushView(new UserManager_FormRegister(mainActivity,
						UserManagerActivity.MODULE_REGISTER, UserManager_FormMain.this));
			} else if (v == button_forget) {
				mainActivity.startActivity(new Intent(mainActivity, FindPwdActivity.class));
			}
		}
	};

	// fills in the account; a phone starting with "+" already holds its area code
	public void setLoginInfo(String phone, String password) {
		edittext_phone.setText(phone);
		edittext_password.setText(password);
	}

	private void DoRequestLogin() {
		// A typed "+15550100" is sent as is; with area code "+1" and typed "5550100", the phone
		// becomes "+1" + "5550100" = "+15550100".
		final String phone = edittext_phone.getText().toString().startsWith("+")
				? edittext_phone.getText().toString()
				: area_code_tv.getText().toString() + edittext_phone.getText().toString();
		final String password = edittext_password.getText().toString();
		// The raw field is checked, not the joined phone, because the joined phone would still
		// hold the area code text when the field is blank.
		if (StringUtils.isBlank(edittext_phone.getText().toString())) {
			mainActivity.showToast(mainActivity.getString(R.string.str_input_phone_number));
			return;
		}
		if (StringUtils.isBlank(password)) {
			mainActivity.showToast(mainActivity.getString(R.string.str_input_login_psw));
			return;
		}
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/login.gz", "", "",
				Appstart.loginParams(phone, password), new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				mainActivity.startProgressDialog("");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LoginEntity result = null;
				// A non-200 status, a blank body or a JSONException all leave result null, and
				// each of these ends in the plain login-failure toast.
				if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
					try {
						result = JSON.decode(responseString, LoginEntity.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (result == null) {
					mainActivity.showToast(mainActivity.getString(R.string.str_login_fail));
					return;
				}
				// ShareLocationService sends positions only while getLoginResult() is non-null, so
				// this call also lets location sharing start.
				PrinoTroApp.getInstance().setLoginResult(result);
				SetupInfo setupInfo = PrinoTroApp.getInstance().getSetupInfo();
				setupInfo.setUserName(phone);
				// The phone is saved every time, but the password only when remember is checked;
				// otherwise an empty string replaces any saved password.
				setupInfo.setPassword(checkbox_remember.isChecked() ? password : "");
				setupInfo.setRemberPassword(checkbox_remember.isChecked());
				setupInfo.setAutoLogin(checkbox_autologin.isChecked());
				// This runs after all four SetupInfo fields are set, so it sees the new values.
				PrinoTroApp.getInstance().setSetupParamForLogin();

				mainActivity.showToast(mainActivity.getString(R.string.str_login_succ));
				mainActivity.startActivity(new Intent(mainActivity, SlideMenuMain.class));
				// Finishing the activity means Back from the main screen does not return to the
				// login form.
				mainActivity.finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				String reason;
				// The reason is found by substring in the error body; a null body or any other
				// text falls back to the network-check message.
				if (responseString != null && responseString.contains("User Not EXIST")) {
					reason = mainActivity.getString(R.string.str_user_not_exist);
				} else if (responseString != null && responseString.contains("Unauthorized")) {
					reason = mainActivity.getString(R.string.str_wrong_password);
				} else {
					reason = mainActivity.getString(R.string.str_please_check_network);
				}
				mainActivity.showToast(mainActivity.getString(R.string.str_login_fail) + ". " + reason);
			}

			@Override
			public void onFinish() {
				// onFinish follows both success and failure, closing the dialog that onStart
				// opened.
				mainActivity.stopProgressDialog();
			}
		});
	}

	@Override
	public void InitForm() {
	}

	@Override
	public void UnInitForm() {
	}

	@Override
	public void createLayoutMenu(Menu menu) {
	}

	@Override
	public void onMenuItemSelected(int menuId, MenuItem item) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unhandled, so the activity's default handling
		// still applies.
		return false;
	}

	@Override
	public void onOrientedChanged(int o) {
	}
}
