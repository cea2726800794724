/*
 * Adapts the AMap search Geocoder to the ReverseGeocoder interface and asks for at most one result
 * per coordinate.
 */
package com.welvazo.map.impl.amap;

import android.content.Context;
import android.location.Address;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.geocoder.Geocoder;
import com.welvazo.map.model.location.ReverseGeocoder;

import java.util.List;

public final class AmapGeocoder implements ReverseGeocoder {
	private Geocoder geocoder = null;

	public AmapGeocoder(Context aContext) {
		geocoder = new Geocoder(aContext);
	}

	@Override
	public final Address reverseGeocode(double latitude, double longitude) {
		try {
			// A null list, an empty list and an AMapException, whose stack trace is printed, all
			// end in null, so ReverseGeocodeTask counts each of them as a failed attempt.
			List addressList = geocoder.getFromLocation(latitude, longitude, 1);
			if (addressList != null && addressList.size() > 0) {
				return (Address) addressList.get(0);
			}
		} catch (AMapException e) {
			e.printStackTrace();
		}
		return null;
	}
}
