// Stand-in for the Baidu map SDK's BaiduMap: the map state (centre, zoom, zoom limits, the phone's position) that its MapView draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private final MapView mView;
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12;
	private float mMinZoom = 3;
	private float mMaxZoom = 21;
	boolean myLocationEnabled;
	MyLocationData locationData;

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(mMinZoom, Math.min(mMaxZoom, update.zoom));
		}
		mView.invalidate();
	}

	/** No animation: the map moves at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		mMaxZoom = max;
		mMinZoom = min;
		setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		mView.invalidate();
	}

	public Projection getProjection() {
		return new Projection(center, zoom, mView.getWidth(), mView.getHeight(),
				mView.getResources().getDisplayMetrics().density);
	}
}
