// Stand-in for the Baidu map SDK's GeoCoder: reverse geocoding handed on to android.location.Geocoder; the answer reaches the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/** Looks the address up in the background; no address gives a RESULT_NOT_FOUND result. */
	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		new Thread() {
			@Override
			public void run() {
				String address = null;
				try {
					List<Address> list = new Geocoder(SDKInitializer.getContext()).getFromLocation(
							option.location.latitude, option.location.longitude, 1);
					if (list != null && !list.isEmpty()) {
						address = list.get(0).getAddressLine(0);
					}
				} catch (IOException e) {
					// no network or no service: not found
				}
				// Every lookup failure here ends as RESULT_NOT_FOUND, unlike the Baidu SDK, which
				// reports network errors apart.
				final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		}.start();
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
