// Stand-in for the Google Maps API's Circle: a ground circle its GoogleMap keeps and its MapView draws.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

public class Circle {
	private final List<Circle> mOwner;
	private final View mView;
	private LatLng mCenter;
	private double mRadius;
	private final int mStrokeColor;
	private final int mFillColor;
	private final float mStrokeWidth;

	public Circle(List<Circle> owner, View view, CircleOptions options) {
		mOwner = owner;
		mView = view;
		mCenter = options.center;
		mRadius = options.radius;
		mStrokeColor = options.strokeColor;
		mFillColor = options.fillColor;
		mStrokeWidth = options.strokeWidth;
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public void setCenter(LatLng center) {
		mCenter = center;
		mView.invalidate();
	}

	/** metres */
	public double getRadius() {
		return mRadius;
	}

	public void setRadius(double radius) {
		mRadius = radius;
		mView.invalidate();
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	public void remove() {
		mOwner.remove(this);
		mView.invalidate();
	}
}
