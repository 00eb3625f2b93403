// Stand-in for the Google Maps API's GoogleMap: the camera state that its MapView pans.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {

	private final MapView mView;
	private LatLng mTarget = new LatLng(0, 0);
	private float mZoom = 2;

	GoogleMap(MapView view) {
		mView = view;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			mTarget = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			// Kept unclamped; Google Maps holds zoom within the map's minimum and maximum levels.
			mZoom = update.zoom;
		}
		mView.invalidate();
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(mTarget);
	}

	public Projection getProjection() {
		return new Projection(mTarget, mZoom, mView.getWidth(), mView.getHeight(),
				mView.getResources().getDisplayMetrics().density);
	}
}
