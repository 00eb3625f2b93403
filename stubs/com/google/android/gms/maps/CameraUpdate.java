// Stand-in for the Google Maps API's CameraUpdate: a new centre and/or zoom for the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
	/** null keeps the centre, NaN keeps the zoom */
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
