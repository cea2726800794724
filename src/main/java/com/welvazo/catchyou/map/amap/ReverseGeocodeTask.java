/*
 * Reverse-geocodes a coordinate with the owner's geocoder on a background thread. The first
 * address, or null, goes to the ResolveCallback from onPostExecute, after the owner's geocodeTask
 * field is cleared.
 */
package com.welvazo.catchyou.map.amap;

import android.location.Address;
import android.os.AsyncTask;
import android.util.Log;

import com.amap.api.search.core.AMapException;

import java.util.List;

final class ReverseGeocodeTask extends AsyncTask<Object, Object, Object> {
	final AmapLocationManager owner;
	Address address = null;
	private final double latitude;
	private final double longitude;
	private final ResolveCallback callback;
	int retryCount = 0;

	ReverseGeocodeTask(final AmapLocationManager owner, final double lat, final double lng, final ResolveCallback cb) {
		this.owner = owner;
		latitude = lat;
		longitude = lng;
		callback = cb;
	}

	private Void geocode() {
		if(isCancelled()) {
			return null;
		}

		try {
			// Asks for up to 3 addresses and keeps the first; only AMapException is caught here.
			List<Address> addresses = owner.geocoder.getFromLocation(latitude, longitude, 3);
			if(addresses != null && addresses.size() > 0) {
				address = addresses.get(0);
				if(address != null) {
					// The inner format gets an empty first argument, so the field list starts
					// directly with "country:".
					Log.i("AmapLocationManager", String.format("requestAddress(): %s %s %s", latitude, longitude, String.format("%s"

						+ "country: %s"
						+ " adminArea %s"
						+ " sunAdminArea %s"
						+ " locality %s"
						+ " subLocality %s"
						+ " thoroughfare %s"
						+ " subThoroughfare %s"
						+ " featureName %s"
						, ""
						, address.getCountryName()
						, address.getAdminArea()
						, address.getSubAdminArea()
						, address.getLocality()
						, address.getSubLocality()
						, address.getThoroughfare()
						, address.getSubThoroughfare()
						, address.getFeatureName()
					)));
					return null;
				}
			}
		} catch (AMapException e) {
			Log.e("AmapLocationManager", e.getMessage(), e);
		}

		//重试
		if(retryCount < 2) {
			// Same retry as the POI task: a failed attempt recurses while retryCount is below 2,
			// giving at most three attempts. A later success still sets address for onPostExecute.
			retryCount ++;
			Log.i("AmapLocationManager", "requestAddress: retry "+retryCount+" times");
			geocode();
		} else {
			Log.i("AmapLocationManager", "requestAddress: have retryed "+ retryCount +" times");
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object...  obj) {
		return geocode();
	}

	@Override
	protected final void onPostExecute(Object t) {
		owner.geocodeTask = null;
		if(callback != null) {
			callback.onAddress(address);
		}
	}
}
