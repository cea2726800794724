/*
 * Turns AMap location updates into DetailedLocation objects with an attached Address and passes
 * them to the LocationNotifier base class. Of the platform listener callbacks, only
 * onProviderDisabled acts, and it notifies a stop. A null AMap location is still notified, as
 * null.
 */
package com.welvazo.map.impl.amap;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.welvazo.map.model.location.DetailedLocation;
import com.welvazo.map.model.location.LocationNotifier;

import java.util.Locale;

public class AmapLocationManager extends LocationNotifier
		implements AMapLocationListener{

	public AmapLocationManager() {
		
	}
	
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
        notifyStopped();
	}

	/**
	 * Converts an AMap location, enriched with an address, and notifies it.
	 * The thoroughfare is the word following the district in the "desc" extra.
	 * @param amaploc the AMap location, may be null
	 */
	@Override
	public void onLocationChanged(AMapLocation amaploc) {
        DetailedLocation loc = null;
        if (amaploc != null) {
        	Bundle extra = amaploc.getExtras();
            String state = amaploc.getProvince();
            String city = amaploc.getCity();
            String area = amaploc.getDistrict();
            String feature = null;
            if (extra != null) {
            	String string = extra.getString("desc");
            	if (string != null) {
            		// Splits the text on single spaces; for a desc of "A B C D" and a district of
            		// "C", the thoroughfare is "D".
            		String[] strs = string.split(" ");
            		if (strs != null) {
            			int size = strs.length;
	            		if (area != null) {
	            			// The loop stops at size - 1 so that strs[i + 1] stays in range. A
	            			// district that appears only as the last word, or a null district,
	            			// leaves the thoroughfare null, and the first match wins.
	            			for (int i = 0; i < size - 1; i++) {
	            				if (area.equals(strs[i])) {
	            					feature = strs[i + 1];
	            					break;
	            				}
	            			}
	            		}
            		}
            	}
            }
            loc = new DetailedLocation(amaploc);
            // The Address uses the default locale, and the province, city and district become the
            // admin area, locality and sub-locality.
            Address address = new Address(Locale.getDefault());
            address.setAdminArea(state);
            address.setLocality(city);
            address.setSubLocality(area);
            address.setThoroughfare(feature);
            loc.setAddress(address);
            String string = amaploc.getProvider();
            // The provider is "amap" when AMap reports none, and otherwise "amap-" plus its name;
            // for example, "network" gives "amap-network".
            loc.setProvider(string == null ? "amap" : new StringBuilder("amap").append("-").append(string).toString());
        }
        notifyLocation(loc);
	}
}
