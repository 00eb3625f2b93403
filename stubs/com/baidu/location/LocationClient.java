// Stand-in for the Baidu location SDK's LocationClient: hands on to android.location.LocationManager (GPS when asked, and network), fixes reach the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
	private final LocationManager mManager;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	public LocationClient(Context context) {
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	/** Subscribes to the providers and gives the newest last known fix, if any. */
	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		Location last = null;
		for (String provider : mOption.openGps ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
				: new String[] {LocationManager.NETWORK_PROVIDER}) {
			if (mManager.getAllProviders().contains(provider)) {
				// A scanSpan of 0 gives continuous updates here, while the Baidu SDK takes it as
				// one fix only.
				mManager.requestLocationUpdates(provider, mOption.scanSpan, 0, this, Looper.getMainLooper());
				Location l = mManager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
		}
		if (last != null) {
			onLocationChanged(last);
		}
	}

	public void stop() {
		mManager.removeUpdates(this);
		mStarted = false;
	}

	@Override
	public void onLocationChanged(Location l) {
		// Coordinates pass through unconverted, while the Baidu SDK gives them in the coordinate
		// type asked for.
		BDLocation location = new BDLocation(l.getLatitude(), l.getLongitude(), l.getAccuracy());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
