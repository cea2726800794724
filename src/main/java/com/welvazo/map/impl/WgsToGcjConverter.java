/*
 * Implements the coordinate corrector by adding latitude and longitude offsets to the input. The
 * offsets come from sine series around a reference point and are then turned from lengths into
 * degrees on the Krasovsky ellipsoid.
 */
package com.welvazo.map.impl;

import com.welvazo.map.model.location.CoordinateCorrector;
import com.welvazo.catchyou.model.GeoPoint;

/**
 * convert wgs.1984 geo coordinates to gcj china mars coordinates.
 * Coordinates outside China are returned unchanged.
 */
public final class WgsToGcjConverter implements CoordinateCorrector {
	private static final double PI = 3.141592653589793;
	private static final double krasovskyA = 6378245.0;
	private static final double krasovskyE2 = 0.006693421622965943;

	@Override
	public final GeoPoint correct(double wgLat, double wgLng) {
		double dLng, dLat, radLat, sqrtMagic;
		// These are the bounds of a plain rectangle: longitude 72.004 to 137.8347 and latitude
		// 0.8293 to 55.8271. A point outside it comes back as a new point with the same values.
		if (wgLng < 72.004 || wgLng > 137.8347 || wgLat < 0.8293 || wgLat > 55.8271) {
			return new GeoPoint(wgLat, wgLng);
		}
			
		// x and y are offsets from longitude 105 and latitude 35; for example, input (39.9, 116.4)
		// gives x = 11.4 and y = 4.9.
		double x = wgLng - 105.0, y = wgLat - 35.0;
		dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		dLat += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		dLat += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
		dLat += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		dLng += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		dLng += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
		dLng += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		// Takes the latitude in radians and computes magic = 1 - e² sin²(lat). The meridian radius
		// a(1 - e²)/magic^1.5 and the parallel radius a·cos(lat)/sqrt(magic) are built from it.
		radLat = wgLat / 180.0 * PI;
		double magic = Math.sin(radLat);
		magic = 1 - krasovskyE2 * magic * magic;
		sqrtMagic = Math.sqrt(magic);
		// Dividing by radius·PI/180 turns each offset into degrees. Latitude uses the meridian
		// radius; longitude uses the parallel radius, which shrinks with cos(lat).
		dLat = (dLat * 180.0) / ((krasovskyA * (1 - krasovskyE2)) / (magic * sqrtMagic) * PI);
		dLng = (dLng * 180.0) / (krasovskyA / sqrtMagic * Math.cos(radLat) * PI);
		return new GeoPoint(wgLat + dLat, wgLng + dLng);
	}
}
