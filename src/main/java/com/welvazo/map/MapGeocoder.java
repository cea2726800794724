/*
 * Starts reverse geocoding off the calling thread, and ignores a call with a null callback. The
 * first real call creates one shared AMap geocoder, which ReverseGeocodeTask reads directly from
 * the package-private field.
 */
package com.welvazo.map;

import com.welvazo.app.AppInfo;
import com.welvazo.map.impl.amap.AmapGeocoder;
import com.welvazo.map.model.location.ReverseGeocoder;

/**
 * describe how to reverse geocoding some address
 */
public final class MapGeocoder {
	static ReverseGeocoder geocoder;
	
	public static void reverseGeocode(double lat, double lng, GeocodeCallback callback) {
		if (callback != null) {
			ensureGeocoder();
			AppInfo.runInBackground(new ReverseGeocodeTask(lat, lng, callback));
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one geocoder.
	 */
	private static synchronized void ensureGeocoder() {
		if (geocoder == null) {
			geocoder = new AmapGeocoder(AppInfo.getContext());
		}
	}

	static {
		geocoder = null;
	}
}
