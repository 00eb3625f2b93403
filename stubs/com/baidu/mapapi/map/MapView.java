// Stand-in for the Baidu map SDK's MapView: a plain renderer (no tiles) that draws the phone's position and pans with one finger.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap mMap = new BaiduMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLastX, mLastY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFEAE6DC);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** Nothing renders in the background, so the lifecycle calls have nothing to do. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/**
	 * Only one-finger panning works here, unlike the Baidu map, which also zooms and rotates by
	 * gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			Point p = new Point((int) (getWidth() / 2 - (ev.getX() - mLastX)), (int) (getHeight() / 2 - (ev.getY() - mLastY)));
			mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mMap.getProjection().fromScreenLocation(p)));
		}
		mLastX = ev.getX();
		mLastY = ev.getY();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MyLocationData d = mMap.locationData;
		if (mMap.myLocationEnabled && d != null) {
			Projection pr = mMap.getProjection();
			Point p = pr.toScreenLocation(new LatLng(d.latitude, d.longitude));
			mPaint.setColor(0x403385FF);
			canvas.drawCircle(p.x, p.y, pr.metersToPixels(d.accuracy), mPaint);
			mPaint.setColor(0xFF3385FF);
			canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, mPaint);
		}
	}
}
