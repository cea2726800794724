/*
 * Runs as a background task and asks the geocoder shared by MapGeocoder for an address up to three
 * times in a row, with no pause between attempts. It reports the first non-null address, or the
 * original coordinates after three nulls, on the same background thread.
 */
package com.welvazo.map;

import android.location.Address;

/**
 * Tries reverse geocoding up to three times before reporting a failure.
 */
final class ReverseGeocodeTask implements Runnable {
	
	private final double latitude;
	private final double longitude;
    private final GeocodeCallback callback;

	ReverseGeocodeTask(double lat, double lng, GeocodeCallback callback) {
		latitude = lat;
		longitude = lng;
		this.callback = callback;
	}

	@Override
	public final void run() {
		int i = 0;
		while (i < 3) {
			i++;
			Address address = MapGeocoder.geocoder.reverseGeocode(latitude, longitude);
			if (address != null) {
				callback.onSuccess(address);
				return;
			}
		}
		callback.onFailure(latitude, longitude);
	}
}
