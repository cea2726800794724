/*
 * Maps a raw latitude and longitude to a corrected GeoPoint; LocationTask applies it to fixes from
 * google providers.
 */
package com.welvazo.map.model.location;

import com.welvazo.catchyou.model.GeoPoint;

/**
 * 坐标偏差
 * 
 */
public interface CoordinateCorrector {

	public GeoPoint correct(double latitude, double longitude);

}
