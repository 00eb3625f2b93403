/*
 * Lets the user place a fence by panning a map. When the right button is pressed, the point under
 * the centre of the map view becomes the fence centre, with the name from the text field and a
 * radius from a per-watch stored distance. A NORMAL_OBJ entity opens an existing fence, whose
 * position and reminder flag seed the screen; without one, the watchid extra names the watch for a
 * new fence. A location client feeds the device's position to the map's location layer only.
 * Saving goes through DianZiWeiLanActivity.doRequestAddFence, which closes this screen once the
 * server answers with 200.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.calnolix.BELIO.R;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.bean.DianZiWeiLanEntity;
import com.prinotro.www.bean.FenceListEntity;

public class DianZiWeiLanActivity_Edit extends ActivityBase {

	private static String tag = DianZiWeiLanActivity_Edit.class.getSimpleName();
	/**
	 * Suffix of the SharedPreferences key for a watch's stored fence distance; the key is the
	 * watch id followed by this text.
	 */
	private final String FENCEDISTANCE = "fencedistance";

	Button button_left, button_right;
	BaiduMap mBaiduMap;
	MapView mMapView;

	LocationClient mLocClient;
	MyLocationListenner myListener = new MyLocationListenner();
	MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	boolean isFirstLoc = true;// 是否首次定位

	EditText edittext_weilan;
	ImageView imageview_weilandel;
	TextView textview_tipinfo;
	TextView textview_tixing;
	TextView textview_weilantip;
	LinearLayout linearlayout_tixing;

	DianZiWeiLanEntity dianZiWeiLanEntity = null;
	private static DianZiWeiLanActivity_Edit instance = null;

	/**
	 * Watch id from the watchid extra, used only when creating a fence; an edited fence keeps the
	 * watch id it came with.
	 */
	private String watchid = "";
	/** 0 reminds on entering, 1 on leaving; DianZiWeiLanActivity_Edit_Tip sets it with the tip text. */
	private int flag = 0;

	/**
	 * Static, so it can be set before this screen opens; when set, it wins over the edited fence's
	 * own centre for the starting camera position.
	 */
	public static LatLng weiLanLatLng = null;

	/**
	 * Returns the open editor, or null after onDestroy. Together with the public setters, it lets
	 * other code update the tip text and flag while this screen is alive.
	 */
	public static DianZiWeiLanActivity_Edit getInstance() {
		return instance;
	}

	public static void setInstance(DianZiWeiLanActivity_Edit instance) {
		DianZiWeiLanActivity_Edit.instance = instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		setContentView(R.layout.dianziweilan_edit);

		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		edittext_weilan = (EditText) findViewById(R.id.edittext_weilan);
		imageview_weilandel = (ImageView) findViewById(R.id.imageview_weilandel);
		linearlayout_tixing = (LinearLayout) findViewById(R.id.linearlayout_tixing);
		textview_tixing = (TextView) findViewById(R.id.textview_tixing);
		textview_weilantip = (TextView) findViewById(R.id.textview_weilantip);

		button_left.setOnClickListener(mClickListener);
		button_right.setOnClickListener(mClickListener);
		linearlayout_tixing.setOnClickListener(mClickListener);
		imageview_weilandel.setOnClickListener(mClickListener);
		textview_tixing.setOnClickListener(mClickListener);
		textview_weilantip.setOnClickListener(mClickListener);

		// The list screen puts a FenceListEntity, which is a DianZiWeiLanEntity, under this key.
		dianZiWeiLanEntity = (DianZiWeiLanEntity) getIntent().getSerializableExtra("NORMAL_OBJ");

		watchid = getIntent().getStringExtra("watchid");
		Log.d("devlog", "watchid:" + watchid);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Zoom 14 is the opening level; the limits set below keep later zooming between 3 and 19.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // BD09LL的经纬度
		// A fix is requested every 1000 ms, and each one moves the my-location dot through
		// MyLocationListenner, not the camera.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		float maxZoom = 19.0F;
		float minZoom = 3.0F;
		mBaiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);

		LatLng center = null;

		// No entity means create mode, with an empty name and the entering reminder shown. An
		// entity fills in the name and tip and gives the map its starting centre.
		if (dianZiWeiLanEntity == null) {
			edittext_weilan.setText("");
			textview_weilantip.setText(getString(R.string.str_enter_remind));
		} else {
			center = new LatLng(dianZiWeiLanEntity.getLatitude(), dianZiWeiLanEntity.getLongitude());
			edittext_weilan.setText("" + dianZiWeiLanEntity.getName());
			textview_weilantip.setText("" + dianZiWeiLanEntity.getTiptype());
			if (dianZiWeiLanEntity instanceof FenceListEntity) {
				// a listed fence holds its reminder type as the flag alone
				flag = ((FenceListEntity) dianZiWeiLanEntity).getFlag();
				textview_weilantip.setText(getString(flag == 0 ? R.string.str_enter_remind : R.string.str_exit_remind));
			}
		}

		// Both branches place the my-location dot and pan the camera to the chosen point, so the
		// fence centre starts there until the user pans. With neither point, the camera keeps its
		// default view and later fixes only move the dot.
		if (weiLanLatLng != null) {
			MyLocationData locData = new MyLocationData.Builder().accuracy(100).direction(100)
					.latitude(weiLanLatLng.latitude).longitude(weiLanLatLng.longitude).build();
			mBaiduMap.setMyLocationData(locData);

			LatLng ll = new LatLng(weiLanLatLng.latitude, weiLanLatLng.longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);

			Log.d(tag, "if(weiLanLatLng != null){");
		} else if (center != null) {
			MyLocationData locData = new MyLocationData.Builder().accuracy(100).direction(100)
					.latitude(center.latitude).longitude(center.longitude).build();
			mBaiduMap.setMyLocationData(locData);

			LatLng ll = new LatLng(center.latitude, center.longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);

			Log.d(tag, "(center != null){");
		} else {
			Log.d(tag, "cccccccccccccccccccccc");
		}

		/**
		 * 多点触摸事件被拦截，单点触摸交给地图处理
		 */
		mMapView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getPointerCount() > 1) {
					return true;
				}
				return false;
			}

		});

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is nulled in onDestroy, so fixes that arrive after the screen is gone
			// return here before touching the map.
			if (location == null || mMapView == null) {
				return;
			}
			// Only the location layer moves; the camera stays where the user panned it, because
			// the camera centre becomes the fence centre.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				if (dianZiWeiLanEntity == null) {
					isFirstLoc = false;
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_left:
				finish();
				break;
			case R.id.button_right:
				finishWeiLanSetup();
				break;

			case R.id.imageview_weilandel:
				edittext_weilan.setText("");
				break;

			// All three views lead to the same tip screen.
			case R.id.linearlayout_tixing:
			case R.id.textview_tixing:
			case R.id.textview_weilantip:
				gotoDianZiWeiLanEditTip();
				break;

			default:
				break;
			}

		}
	};

	public void setTextviewWeiLanTip(String tip) {
		textview_weilantip.setText(tip);
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * A blank name only shows a toast. Otherwise the camera centre becomes the fence centre, and
	 * the entity goes out through doRequestAddFence, which closes this screen on a 200.
	 */
	private void finishWeiLanSetup() {
		hideSoftInput(edittext_weilan);
		if (StringUtils.isBlank(edittext_weilan.getText().toString())) {

			showToast(getString(R.string.str_enter_fence_name));
		} else {

			// The centre is half the view's size, in the map view's own pixels that the projection
			// takes. For example, a 1080x1200 map gives the point (540, 600), which is then
			// projected to latitude and longitude.
			int left = mMapView.getLeft();
			int top = mMapView.getTop();
			int right = mMapView.getRight();
			int bottom = mMapView.getBottom();
			int x = (right - left) / 2;
			int y = (bottom - top) / 2;

			Projection projection = mBaiduMap.getProjection();
			LatLng pt = projection.fromScreenLocation(new Point(x, y));
			if (dianZiWeiLanEntity == null) {

				// A fresh DianZiWeiLanEntity is not a FenceListEntity, so doRequestAddFence sends
				// it without an id.
				dianZiWeiLanEntity = new DianZiWeiLanEntity();
				dianZiWeiLanEntity.setWatchId(watchid);

				SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
				// The radius is the stored per-watch distance plus 2: a stored 300 sends 302, and
				// a watch with nothing stored falls back to 0 and sends 2.
				int distance = sp.getInt(watchid + FENCEDISTANCE, 0);
				Log.d("devlog", "distance aaa:" + distance);

				dianZiWeiLanEntity.setName(edittext_weilan.getText().toString() + "");
				dianZiWeiLanEntity.setTiptype(textview_weilantip.getText() + "");
				dianZiWeiLanEntity.setDbrecord_index(-1);
				dianZiWeiLanEntity.setRadius(distance + 2);

				dianZiWeiLanEntity.setLatitude(pt.latitude);
				dianZiWeiLanEntity.setLongitude(pt.longitude);
				// The entity is sent with add_fence; the screen closes once the server has it.
				DianZiWeiLanActivity.doRequestAddFence(this, dianZiWeiLanEntity, flag);
			} else {

				SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
				// An edited fence reads the distance under its own watch id and, when it is a
				// FenceListEntity, keeps its fence id, so the same request sends that id along.
				int distance = sp.getInt(dianZiWeiLanEntity.getWatchId() + FENCEDISTANCE, 0);
				Log.d("devlog", "distance bbb:" + distance);

				dianZiWeiLanEntity.setName(edittext_weilan.getText().toString() + "");
				dianZiWeiLanEntity.setTiptype(textview_weilantip.getText() + "");
				dianZiWeiLanEntity.setRadius(distance + 2);
				dianZiWeiLanEntity.setLatitude(pt.latitude);
				dianZiWeiLanEntity.setLongitude(pt.longitude);
				DianZiWeiLanActivity.doRequestAddFence(this, dianZiWeiLanEntity, flag);
			}
		}
	}

	private void gotoDianZiWeiLanEditTip() {
		Intent myIntent = new Intent(DianZiWeiLanActivity_Edit.this, DianZiWeiLanActivity_Edit_Tip.class);
		Bundle bundle = new Bundle();
		// The current tip text travels as a string under NORMAL_OBJ, the same key that carries the
		// entity into this screen.
		bundle.putString("NORMAL_OBJ", "" + textview_weilantip.getText());
		myIntent.putExtras(bundle);
		startActivity(myIntent);
	}

	@Override
	protected void onPause() {
		// The map view's lifecycle follows the activity's pause and resume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		// Clearing instance makes getInstance return null once this screen is gone.
		instance = null;
		super.onDestroy();
	}
}
