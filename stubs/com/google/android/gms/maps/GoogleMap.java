// Stand-in for the Google Maps API's GoogleMap: the map state (camera, markers, circles) that its MapView draws.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private final MapView mView;
	private LatLng mTarget = new LatLng(0, 0);
	private float mZoom = 2;
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final List<Circle> mCircles = new ArrayList<Circle>();
	OnMapClickListener clickListener;

	GoogleMap(MapView view) {
		mView = view;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			mTarget = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			mZoom = update.zoom;
		}
		mView.invalidate();
	}

	/** No animation: the camera moves at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(mTarget, mZoom);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(mMarkers, mView, options);
		mMarkers.add(m);
		mView.invalidate();
		return m;
	}

	public Circle addCircle(CircleOptions options) {
		Circle c = new Circle(mCircles, mView, options);
		mCircles.add(c);
		mView.invalidate();
		return c;
	}

	public void clear() {
		mMarkers.clear();
		mCircles.clear();
		mView.invalidate();
	}

	/** The markers on the map, oldest first. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(mMarkers);
	}

	/** The circles on the map, oldest first. */
	public List<Circle> getCircles() {
		return Collections.unmodifiableList(mCircles);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public Projection getProjection() {
		return new Projection(mTarget, mZoom, mView.getWidth(), mView.getHeight(),
				mView.getResources().getDisplayMetrics().density);
	}
}
