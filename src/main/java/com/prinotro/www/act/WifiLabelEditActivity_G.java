package com.prinotro.www.act;

import android.os.Bundle;

import com.calnolix.BELIO.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.prinotro.www.PrinoTroApp;

/**
 * WiFi label editor on the Google map (the map setting is Google). The map starts where the phone
 * was last seen.
 */
public class WifiLabelEditActivity_G extends WifiLabelEditBase implements OnMapReadyCallback {

	private MapView mMapView;
	private GoogleMap mMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMapView = (MapView) findViewById(R.id.gmapView);
		mMapView.onCreate(savedInstanceState);
		mMapView.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap map) {
		mMap = map;
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(PrinoTroApp.getInstance().getPreLatitude(),
				PrinoTroApp.getInstance().getPreLongitude()), 17.0f));
	}

	@Override
	protected int getLayout() {
		return R.layout.wifi_label_edit_g;
	}

	@Override
	protected double[] getMapCentre() {
		LatLng target = mMap.getCameraPosition().target;
		return new double[] { target.latitude, target.longitude };
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
