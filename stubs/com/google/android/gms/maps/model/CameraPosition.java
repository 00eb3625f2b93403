// Stand-in for the Google Maps API's CameraPosition: the map's centre.
package com.google.android.gms.maps.model;

/**
 * This holds only the target, unlike the real class, which also holds zoom, tilt and bearing.
 */
public class CameraPosition {
	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}
