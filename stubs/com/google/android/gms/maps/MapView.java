// Stand-in for the Google Maps API's MapView: a plain renderer (no tiles) that pans with one finger.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final GoogleMap mMap = new GoogleMap(this);
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mDragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE5E3DF);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Nothing renders in the background, so the lifecycle calls have nothing to do. */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** The map is handed over from the main thread, after this call returns. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(mMap);
			}
		});
	}

	/**
	 * Only one-finger panning works here, unlike the Google map, which also zooms, tilts and
	 * rotates by gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			mDragging |= Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop;
			if (mDragging) {
				Point p = new Point((int) (getWidth() / 2 - (ev.getX() - mLastX)), (int) (getHeight() / 2 - (ev.getY() - mLastY)));
				mMap.moveCamera(CameraUpdateFactory.newLatLng(mMap.getProjection().fromScreenLocation(p)));
			}
			break;
		}
		mLastX = ev.getX();
		mLastY = ev.getY();
		return true;
	}
}
