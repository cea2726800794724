/*
 * Orders POIs by ascending getDistance, so after sorting the nearest comes first; for example, 40
 * against 75 compares as -1.
 */
package com.welvazo.catchyou.map.amap;

import com.amap.api.search.poisearch.PoiItem;

import java.util.Comparator;

final class PoiDistanceComparator implements Comparator {
	final AmapLocationManager owner;

	PoiDistanceComparator(AmapLocationManager owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object o1D, Object o2D) {
		final PoiItem o1 = (PoiItem)o1D;
		final PoiItem o2 = (PoiItem)o2D;
		if(o1 == o2) {
			return 0;
		}

		final int distance1 = o1.getDistance();
		final int distance2 = o2.getDistance();
		if(distance1 == distance2) {
			return 0;
		}
		// Compares rather than subtracts, so no int overflow.
		return distance1 < distance2 ? -1 : 1;
	}
}
