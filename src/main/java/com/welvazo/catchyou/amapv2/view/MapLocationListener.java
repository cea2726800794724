/*
 * Forwards each found location to the owning MapViewContainer through reportLocation.
 */
package com.welvazo.catchyou.amapv2.view;

import com.welvazo.catchyou.map.LocationInfo;
import com.welvazo.catchyou.map.LocationListener;

final class MapLocationListener
extends LocationListener {
	final MapViewContainer container;
	
	MapLocationListener(MapViewContainer container) {
		this.container = container;
	}

	@Override
	public final void onLocationFound(LocationInfo info) {
		this.container.reportLocation(info);
	}
}
