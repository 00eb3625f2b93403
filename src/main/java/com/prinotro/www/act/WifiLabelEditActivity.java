package com.prinotro.www.act;

import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.calnolix.BELIO.R;
import com.prinotro.www.PrinoTroApp;

/**
 * WiFi label editor on the Baidu map (the map setting is Baidu). The map starts where the phone
 * was last seen.
 */
public class WifiLabelEditActivity extends WifiLabelEditBase {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(PrinoTroApp.getInstance().getPreLatitude(),
				PrinoTroApp.getInstance().getPreLongitude())));
	}

	@Override
	protected int getLayout() {
		return R.layout.wifi_label_edit;
	}

	@Override
	protected double[] getMapCentre() {
		LatLng pt = mBaiduMap.getProjection().fromScreenLocation(new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2));
		return new double[] { pt.latitude, pt.longitude };
	}

	@Override
	protected void onPause() {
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
		mMapView.onDestroy();
		super.onDestroy();
	}
}
