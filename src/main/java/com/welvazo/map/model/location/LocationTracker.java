/*
 * Collects location fixes in arrival order for a LocationSource whose minInterval is positive.
 */
package com.welvazo.map.model.location;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理定位数据。
 * 
 */
public final class LocationTracker {

	/**
	 * 默认初始容量为5，当前的所有位置数据
	 */
	private List locations = new ArrayList(5);

	public final void addLocation(DetailedLocation location) {
		// Null fixes are dropped without logging.
		if (location != null) {
			Log.v("LocationTracker", "addLocation: accuracy " + location.getAccuracy() + " "
					+ location.getProvider());
			locations.add(location);
		}
	}

}
