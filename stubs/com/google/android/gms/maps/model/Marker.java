// Stand-in for the Google Maps API's Marker: a pin its GoogleMap keeps and its MapView draws.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

public class Marker {
	private final List<Marker> mOwner;
	private final View mView;
	private LatLng mPosition;
	private final String mTitle;

	public Marker(List<Marker> owner, View view, MarkerOptions options) {
		mOwner = owner;
		mView = view;
		mPosition = options.position;
		mTitle = options.title;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setPosition(LatLng position) {
		mPosition = position;
		mView.invalidate();
	}

	public String getTitle() {
		return mTitle;
	}

	public void remove() {
		mOwner.remove(this);
		mView.invalidate();
	}
}
