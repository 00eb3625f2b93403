// Stand-in for the Baidu map SDK's offline-map manager: a fixed list of city maps; start marks a city downloaded (no map data is fetched), remove forgets it. Kept in the app's preferences.
package com.baidu.mapapi.map.offline;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	private static final int[] IDS = {131, 289, 257, 340, 179};
	private static final String[] NAMES = {"Beijing", "Shanghai", "Guangzhou", "Shenzhen", "Hangzhou"};
	private static final int[] SIZES = {82313216, 61865984, 54525952, 42991616, 38273024};

	private MKOfflineMapListener mListener;
	private SharedPreferences mDone;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public boolean init(MKOfflineMapListener listener) {
		mListener = listener;
		mDone = SDKInitializer.getContext().getSharedPreferences("baidu_offline_maps", 0);
		return true;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (int i = 0; i < IDS.length; i++) {
			MKOLSearchRecord r = new MKOLSearchRecord();
			r.cityID = IDS[i];
			r.cityName = NAMES[i];
			r.size = SIZES[i];
			list.add(r);
		}
		return list;
	}

	/** The downloaded cities, null when none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		ArrayList<MKOLUpdateElement> list = new ArrayList<MKOLUpdateElement>();
		for (int i = 0; i < IDS.length; i++) {
			if (mDone.getBoolean("" + IDS[i], false)) {
				MKOLUpdateElement e = new MKOLUpdateElement();
				e.cityID = IDS[i];
				e.cityName = NAMES[i];
				e.ratio = 100;
				list.add(e);
			}
		}
		return list.isEmpty() ? null : list;
	}

	/** The download finishes at once; the listener hears of it from the main thread. */
	public boolean start(final int cityID) {
		if (indexOf(cityID) < 0) {
			return false;
		}
		mDone.edit().putBoolean("" + cityID, true).commit();
		// The Baidu manager reports progress many times while it fetches, but this stub sends one
		// update after the city is already complete.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
				}
			}
		});
		return true;
	}

	public boolean remove(int cityID) {
		if (!mDone.getBoolean("" + cityID, false)) {
			return false;
		}
		mDone.edit().remove("" + cityID).commit();
		return true;
	}

	public void destroy() {
		mListener = null;
		mHandler.removeCallbacksAndMessages(null);
	}

	private static int indexOf(int cityID) {
		for (int i = 0; i < IDS.length; i++) {
			if (IDS[i] == cityID) {
				return i;
			}
		}
		return -1;
	}
}
