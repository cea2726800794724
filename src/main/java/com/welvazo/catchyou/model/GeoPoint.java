/*
 * Holds a latitude/longitude pair in degrees, treats NaN or the (0, 0) origin as unset, and
 * measures distance between two set points with Android's Location.
 */
package com.welvazo.catchyou.model;

import android.location.Location;

import java.io.Serializable;

public final class GeoPoint implements Serializable {

	public double latitude = 0;
	public double longitude = 0;

	public GeoPoint() {
	}

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public final double distanceTo(GeoPoint other) {
		double d = Double.NaN;
		// A null or invalid point on either side yields NaN; otherwise the result is the Location
		// distance in meters, widened to double.
		if (other != null && other.isValid() && isValid()) {
			Location from = new Location("");
			from.setLongitude(other.longitude);
			from.setLatitude(other.latitude);

			Location to = new Location("");
			to.setLongitude(longitude);
			to.setLatitude(latitude);

			d = to.distanceTo(from);
		}
		return d;
	}

	public final boolean isValid() {
		double lg = this.longitude;
		double la = this.latitude;

		// Valid only if neither value is NaN and at least one lies outside ±1e-11, e.g. (0, 5e-12)
		// is unset while (0, 1e-10) is set.
		return !Double.isNaN(lg) && !Double.isNaN(la)
			   && (la >= 1e-11 || la <= -1e-11 || lg >= 1e-11 || lg <= -1e-11);
	}
}
