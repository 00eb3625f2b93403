/*
 * Starts a Baidu LocationClient when the service is created, asking for GPS, bd09ll coordinates
 * and a fix every 60 seconds. Each fix, while a login result exists, is compared with the last
 * position the app saved. A changed fix is posted to the server, and only a 200 answer saves it as
 * the new previous position. The client is stopped in onDestroy, and the service cannot be bound.
 */
package com.prinotro.www.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.PrinoTroApp;

import constant.Constants;

/**
 * 登录期间把手机的位置共享到服务器（位置变化时才发送）
 */
public class ShareLocationService extends Service {
	private String tag = ShareLocationService.class.getSimpleName();
	private LocationClient mLocClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix, or no login yet (no LoginEntity set by the login form), skips the
				// fix, so DoRequestShareLocation can rely on getLoginResult() being non-null.
				if (location == null || PrinoTroApp.getInstance().getLoginResult() == null) {
					return;
				}
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				// The doubles are compared exactly, so any change in either coordinate triggers a
				// send; because the previous position is saved only on success, a failed send is
				// retried at the next fix.
				if (latitude != PrinoTroApp.getInstance().getPreLatitude()
						|| longitude != PrinoTroApp.getInstance().getPreLongitude()) {
					DoRequestShareLocation(latitude, longitude);
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// 60 * 1000 = 60000 ms, which asks for one fix per minute.
		option.setScanSpan(60 * 1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void DoRequestShareLocation(final double latitude, final double longitude) {
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("latitude", "" + latitude);
		params.add("longitude", "" + longitude);
		params.add("token", "");

		TwitterRestClient.post(Constants.SERVER_ADDRESS + Constants.iflytek_user_sharelocationtoserver, "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode == 200) {
							// Only a 200 status records the position as shared; other successful
							// statuses leave the previous position unchanged.
							PrinoTroApp.getInstance().savePreLocation(latitude, longitude);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "share location onFailure" + responseString);
					}
				});
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service only runs when started.
		return null;
	}

	@Override
	public void onDestroy() {
		// Stopping the client ends location callbacks before the service is torn down.
		mLocClient.stop();
		super.onDestroy();
	}
}
