// Stand-in for the Baidu map SDK's GeoCodeResult (address to position); the app only receives it in its listener.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private LatLng mLocation;

	public LatLng getLocation() {
		return mLocation;
	}
}
