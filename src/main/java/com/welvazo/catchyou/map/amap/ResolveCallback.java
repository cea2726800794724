/*
 * Receives the address and POI halves of one location resolve.
 */
package com.welvazo.catchyou.map.amap;

import android.location.Address;

import com.amap.api.search.poisearch.PoiItem;

interface ResolveCallback {
	void onAddress(Address address);

	void onPoi(PoiItem poi);
}
