// Stand-in for the Baidu map SDK's Projection: a linear mapping of the map view's pixels around its centre (256 dp tiles, zoom z = 2^z tiles round the world).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final LatLng mCenter;
	private final int mWidth;
	private final int mHeight;
	private final double mLngPerPx;
	private final double mLatPerPx;

	Projection(LatLng center, float zoom, int width, int height, float density) {
		mCenter = center;
		mWidth = width;
		mHeight = height;
		mLngPerPx = 360 / (256 * Math.pow(2, zoom) * density);
		// This matches the Mercator projection of the Baidu map only near the centre.
		mLatPerPx = mLngPerPx * Math.cos(Math.toRadians(center.latitude));
	}

	/** A point in the map view's own pixels; the view's middle is the centre. */
	public LatLng fromScreenLocation(Point p) {
		return new LatLng(mCenter.latitude - (p.y - mHeight / 2.0) * mLatPerPx,
				mCenter.longitude + (p.x - mWidth / 2.0) * mLngPerPx);
	}

	public Point toScreenLocation(LatLng ll) {
		return new Point((int) Math.round(mWidth / 2.0 + (ll.longitude - mCenter.longitude) / mLngPerPx),
				(int) Math.round(mHeight / 2.0 - (ll.latitude - mCenter.latitude) / mLatPerPx));
	}

	/** Pixels that span the given metres on the ground. */
	float metersToPixels(double meters) {
		return (float) (meters / (mLatPerPx * 111320));
	}
}
