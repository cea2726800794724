package com.welvazo.map.model.location;

import android.location.Address;

/**
 * Latitude comes before longitude, the same order as CoordinateCorrector.
 */
public interface ReverseGeocoder {

	/**
	 * 反向地址解析
	 * 
	 * @param latitude
	 * @param longitude
	 * @return 地址信息
	 */
	public Address reverseGeocode(double latitude, double longitude);

}
