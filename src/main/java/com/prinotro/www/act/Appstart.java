/*
 * Runs the launch screen, which decides whether to sign in automatically. It reads a phone number
 * from another package's shared preferences, then after a 1000 ms delay either logs in with that
 * number or opens the tutorial or login screen. A login reply containing "User Not EXIST" triggers
 * a registration with fixed default fields, and a successful registration calls DoRequestLogin
 * again. registerflag is shared between the two requests, so the progress dialog is shown and
 * hidden only on the first login. A successful login stores the decoded LoginEntity in the
 * application singleton and opens the main menu.
 */
package com.prinotro.www.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.MACRO;
import com.galverex.mytools.utils.MD5;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.LoginEntity;

import constant.Constants;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

public class Appstart extends ActivityBase{

	/**
	 * Stays null when the other package or the key is missing; in that case no automatic login is
	 * tried.
	 */
	private String phone = null;
	/**
	 * Set when registration starts and never reset, so any later login skips both showing and
	 * hiding the progress dialog.
	 */
	private boolean registerflag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("Appstart","Appstart,country："+getResources().getConfiguration().locale.getCountry());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstart);

		// read the phone number stored by the companion assistant app
		Context c = null ;
		try {
			// If the package is not installed, the exception is caught and c stays null, which
			// only leads to the log line below.
			c = createPackageContext("cn.eseals.assistant",Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (c == null) {
			Log.d("watchdebug","Appstart,context == null");
		} else {
			SharedPreferences sp =c.getSharedPreferences("prinotro", Context.MODE_MULTI_PROCESS  | Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
			// Reads the "phone" key from the "prinotro" preferences; a missing key gives null.
			phone = sp.getString("phone", null);
			System.out.println("phone--"+phone);
		}


		Log.d("watchdebug","Appstart,phone:"+phone);
		Handler handler = new Handler();
		// The delayed runnable runs on the main thread after 1000 ms and always leaves this
		// screen, either by logging in or by finishing.
		handler.postDelayed(new Runnable() {
			public void run(){
				// Both an empty string and null skip the login. The first-run flag from the setup
				// info then picks the tutorial or the login form, and the same routing is used for
				// an Unauthorized reply.
				if (!"".equals(phone) && null != phone) {
					DoRequestLogin();
				} else { 
					//检查是否第一次启动
					if (PrinoTroApp.getInstance().getSetupInfo().isFirstRun()) {
						//进入教程页面
						Intent intent = new Intent(Appstart.this, HelpActivity.class);
						startActivity(intent);
						finish();
					} else {
						//进入登录注册页面
						Intent myIntent = new Intent(Appstart.this, UserManagerActivity.class);
						Bundle bundle = new Bundle();
						// Opens the user manager on its login module through the bundle key.
						bundle.putInt(MACRO.USER_MANAGER_DEFAULT_MODULE, UserManagerActivity.MODULE_LOGIN);
						myIntent.putExtras(bundle);
						startActivity(myIntent);
						finish();
					}
				}
			}
		}, 1000);
	}


	private void DoRequestLogin(){
		Log.d("watchdebug","DoRequestLogin");

		// the stored phone number serves as both account and password
		String userPhone = phone;
		// The stored phone number is sent as both the account and the password.
		String password = phone;
		
		Log.d("watchdebug","phone:"+userPhone);
		Log.d("watchdebug","pass:***");
		
		TwitterRestClient.post(Constants.SERVER_ADDRESS+"/user/login.gz",
				"", "",loginParams(userPhone, password),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// called before request is started
						Log.d("watchdebug","DoRequestLogin onStart");

						Log.d("watchdebug","DoRequestLogin registerflag:"+registerflag);

						if(registerflag)
						{
						}
						else
							startProgressDialog(""); //弹出进度条。
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.d("watchdebug","DoRequestLogin onSuccess,"+responseString+",code:"+statusCode);

						// Needs both status 200 and a non-blank body. If JSON decoding fails,
						// result stays null and that case gets the failure toast.
						if (statusCode == 200 && StringUtils.isBlank(responseString) == false) {
							LoginEntity result = null;
							try {
								result = JSON.decode(responseString,
										LoginEntity.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (result == null) {
								showToast(getString(R.string.str_login_fail));
								Log.d("watchdebug","str_login_fail bbbbbbbbbbb");
								finish();
							} else {
								// The login result is stored globally before the main menu opens.
								PrinoTroApp.getInstance().setLoginResult(result);

								showToast(getString(R.string.str_login_succ));

								Intent myIntent = new Intent(Appstart.this,
										SlideMenuMain.class);

								Bundle bundle = new Bundle();
								myIntent.putExtras(bundle);

								startActivity(myIntent);
								finish();
							}
						} else {
							showToast(getString(R.string.str_login_fail));
							Log.d("watchdebug","str_login_fail aaaaaaaaaa");
							finish();
						}
					}
	
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Failure bodies are matched by substring in this order: not exist leads
						// to registration, Unauthorized leads to the tutorial or login routing,
						// and anything else, including a null body, shows the failure toast and
						// closes.
						if(responseString != null && responseString.contains("User Not EXIST"))
						{
							DoRequestRegister();
						}
						else if(responseString != null && responseString.contains("Unauthorized"))
						{
							//检查是否第一次启动
							if (PrinoTroApp.getInstance().getSetupInfo().isFirstRun()) {
								//进入教程页面
								Intent intent = new Intent(Appstart.this, HelpActivity.class);
								startActivity(intent);
								finish();
							} else {
								//进入登录注册页面
								Intent myIntent = new Intent(Appstart.this, UserManagerActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt(MACRO.USER_MANAGER_DEFAULT_MODULE, UserManagerActivity.MODULE_LOGIN);
								myIntent.putExtras(bundle);
								startActivity(myIntent);
								finish();
							}
						}else
						{
							showToast(getString(R.string.str_login_fail));
							Log.d("watchdebug","str_login_fail cccccccccccccc");
							finish();
						}


						Log.d("watchdebug","DoRequestLogin onFailure,"+responseString);
					}
	
					@Override
					public void onFinish() {
						// called when response completed (both success and failure)
						if(registerflag)
						{
						}
						else
							stopProgressDialog();
					}
				});
	}

	// the login request's parameters, also sent by the login form
	public static RequestParams loginParams(String userPhone, String password){
		// The token is the MD5 of phone, password and a fixed suffix joined together; for phone
		// and password "100" it hashes "100100" followed by the suffix.
		String md5 = userPhone+password+"ydtooxelg6cz1is7279gylsfrq";
		 md5 = MD5.getMD5(md5);
		RequestParams params = new RequestParams();
		params.add("phone", userPhone);
		params.add("pwd", password);
		params.add("token", md5);
		return params;
	}

	private void DoRequestRegister(){
		// Set before the post, so the login that follows registration does not touch the progress
		// dialog.
		registerflag = true;
		RequestParams params = new RequestParams();
		params.add("phone", phone);
		params.add("pwd", phone);
		params.add("userName", phone);
		params.add("userSex", "1");
		params.add("birth", "1980-01-01");
		// This token uses GetMD5Code on phone + phone with no suffix; for "100" it hashes
		// "100100".
		String md5_data = phone + phone;
		md5_data = MD5.GetMD5Code(md5_data);
		params.add("token", md5_data);
		TwitterRestClient.post(Constants.SERVER_ADDRESS+"/user/regist.gz", "", "", params,new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				Log.d("watchdebug","DoRequestRegister onStart");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d("watchdebug","DoRequestRegister onSuccess,"+statusCode+","+responseString);

				// Only a non-200 status with a non-blank body counts as failure. A 200 status, or
				// a non-200 status with a blank body, takes the success path and logs in again.
				if (statusCode != 200 && !StringUtils.isBlank(responseString)) {
					showToast(getString(R.string.str_register_fail));
					finish();
				} else {
					System.out.println("onSuccess statusCode == 200");
					showToast(getString(R.string.str_register_succ));

					DoRequestLogin();

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.d("watchdebug","DoRequestRegister onFailure"+responseString);

				showToast(getString(R.string.str_register_fail));
				finish();
			}

			@Override
			public void onFinish() {
				Log.d("watchdebug","DoRequestRegister onFinish");
			}
		});
	}

}
