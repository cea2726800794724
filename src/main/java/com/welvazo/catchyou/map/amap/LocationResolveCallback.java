/*
 * Joins the two halves of a resolve. The address and the POI arrive in either order, and each sets
 * its own flag. The wrapped LocationCallback gets the filled LocationInfo once both have arrived.
 */
package com.welvazo.catchyou.map.amap;

import android.location.Address;
import android.util.Log;

import com.amap.api.search.poisearch.PoiItem;
import com.welvazo.catchyou.map.LocationCallback;
import com.welvazo.catchyou.map.LocationInfo;

final class LocationResolveCallback implements ResolveCallback {

	private final LocationInfo info;
	private final LocationCallback callback;
	final AmapLocationManager owner;
    boolean poiDone = false;
    boolean addressDone = false;

    LocationResolveCallback(final AmapLocationManager owner, final LocationInfo info, final LocationCallback callback) {
    	this.owner = owner;
		this.info = info;
		this.callback = callback;
		this.poiDone = false;
		this.addressDone = false;
	}

	private void tryFinish() {
		if (poiDone && addressDone) {
			callback.onLocationFound(info);
		} else {
			Log.v("AmapLocationManager", "finish: waiting");
		}
	}

	@Override
	public final void onAddress(Address address) {
		info.applyAddress(address);
		addressDone = true;
		tryFinish();
	}

	@Override
	public final void onPoi(PoiItem poi) {
		if (poi != null) {
			// Only a non-null POI sets the nearby text; a null POI still counts as done.
			info.setNearby(poi.toString());
		}
		poiDone = true;
		tryFinish();
	}
}
