/*
 * Receives location updates from three feeds (platform Location, AMap and Baidu) and turns each
 * one into a LocationInfo. Each update goes into this listener's LocationCache, and
 * onLocationFound is called only when the cache returns a chosen fix. A subclass decides what a
 * found fix means. The listener can hold a Timer that belongs to its locating session, and
 * cancelTimer stops it when the listener is removed.
 */
package com.welvazo.catchyou.map;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.welvazo.catchyou.UsageAnalyzer;
import com.welvazo.catchyou.map.baidu.BaiduLocationManager;
import com.welvazo.sdk.util.Logger;

import java.util.Date;
import java.util.Timer;

/**
 * Base listener receiving location callbacks from the platform, AMap and Baidu APIs.
 */
public abstract class LocationListener implements AMapLocationListener, BDLocationListener {
	
	public abstract void onLocationFound(LocationInfo locationInfo);

    /**
     * Shared by all listeners; here it is only read, into the message strings built below.
     */
    public static int fixCount = 0;

    private Timer timer = null;
    /**
     * Public because TimeoutHandler reads this cache directly to get the best fix collected so far
     * when the session times out.
     */
    public LocationCache cache = new LocationCache();

    /**
     * Calling this twice is harmless: the field is nulled after the cancel, so the second call
     * does nothing.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void setTimer(Timer timer) {
        this.timer = timer;
    }


    /**
     * The flag becomes the cache's low-power mode: true makes the cache choose a fix after 2 fixes
     * instead of 5.
     */
    public final void setCacheEnabled(boolean enabled) {
        boolean lowPower = enabled;
        cache.setLowPower(lowPower);
    }

    /**
     * A new cache starts with low-power mode off and no fixes, so setCacheEnabled has to be called
     * again after any reset.
     */
    public final void resetCache() {
        cache = new LocationCache();
    }

    @Override
	public final void onLocationChanged(Location location) {
        if (location != null) {
            LocationInfo tempInfo = location == null ? null : new LocationInfo(location);
            // The copy keeps the platform provider name, which decides the cache list the fix goes
            // into; the cache returns null until it has enough fixes, or a fix that is fresh,
            // accurate enough and not too close to the last accepted one.
            LocationInfo locationInfo = cache.addLocation(tempInfo);
            if (locationInfo != null) {
                Logger.logDelayMarker();
                long timeInMillis = System.currentTimeMillis();
                Date date = new Date(timeInMillis);
                String message = (new StringBuilder(String
                        .valueOf(timeInMillis))).append(" ")
                        .append(date.toLocaleString()).append(": fixing gps")
                        .append(fixCount).append(" locationInfo: ")
                        .append(locationInfo.toString()).append("\n")
                        .toString();
                UsageAnalyzer.noop();

                // Only reached with a non-null chosen fix; fixes the cache keeps back are never
                // reported.
                onLocationFound(locationInfo);

            }

        }
    }

	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public final void onLocationChanged(AMapLocation aLocation) {
        // A null AMap update is logged and dropped before anything reaches the cache.
        if (aLocation == null) {
            Log.e("LocationListener",
                    "onLocationChanged: fatal error, null aMapLocation");
            return;
        }
        LocationInfo cur2 = null;
        String city;
        if (aLocation != null) {
            double latitude = aLocation.getLatitude();
            double longitude = aLocation.getLongitude();
            Bundle bundle = aLocation.getExtras();
            String province = aLocation.getProvince();
            city = aLocation.getCity();
            String district = aLocation.getDistrict(); // 区
            String street = null;
            if (bundle != null) {
                // The street is taken from the "desc" extra: the text is split on spaces, and the
                // token right after the district token is used; with "Guangdong Shenzhen Nanshan
                // Keyuan" and district "Nanshan", the street becomes "Keyuan".
                String desc = bundle.getString("desc");
                if (desc != null) {
                    String[] split = desc.split(" ");
                    if (split != null) {
                        int count = split.length;
                        if (district != null) {
                            // The loop stops one token before the end so that split[i + 1] stays
                            // in range; if the district is the last token or is missing, the
                            // street stays null.
                            for (int i = 0; i < count - 1; i++) {
                                if (district.equals(split[i])) {
                                    street = split[i + 1];
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            cur2 = new LocationInfo(latitude, longitude);
            cur2.country = "";
            cur2.province = province;
            cur2.city = city;
            cur2.district = district;
            cur2.street = street;

            // "lbs" is neither "gps" nor "network", so LocationCache puts AMap fixes in its other
            // list.
            cur2.setProvider("lbs");
            cur2.setAccuracy(aLocation.getAccuracy());
            cur2.setSpeed(aLocation.getSpeed());
            cur2.setAltitude(aLocation.getAltitude());
            // The AMap fix time replaces the constructor's current time, so the cache's freshness
            // check of plus or minus ten minutes tests the real fix time.
            cur2.setTime(aLocation.getTime());
        }

        LocationInfo locationInfo = cache.addLocation(cur2);
        if (locationInfo != null) {
            Logger.logDelayMarker();
            long timeInMillis = System.currentTimeMillis();
            Date date = new Date(timeInMillis);
            String message = (new StringBuilder(String
                    .valueOf(timeInMillis))).append(" ")
                    .append(date.toLocaleString()).append(": fixing gps")
                    .append(fixCount).append(" locationInfo: ")
                    .append(locationInfo.toString()).append("\n").toString();
            UsageAnalyzer.noop();
            onLocationFound(locationInfo);
            return;
        }
	}

	@Override
	public final void onReceiveLocation(BDLocation bdLocation) {

        if (bdLocation == null) {
            return;
        }
        // Updates that BaiduLocationManager.isLocationValid rejects are logged with their type and
        // dropped, and the cache is never touched.
        if (!BaiduLocationManager.isLocationValid(bdLocation)) {
            Log.e("LocationListener", "onReceiveLocation: invalid location, wait : "+bdLocation.getLocType());
            return;
        }

        LocationInfo tempInfo = BaiduLocationConverter.convert(bdLocation);
        LocationInfo locationInfo = cache.addLocation(tempInfo);

            if (locationInfo != null) {


            Logger.logDelayMarker();
            long timeInMillis = System.currentTimeMillis();
            Date date = new Date(timeInMillis);
            String message = (new StringBuilder(String
                    .valueOf(timeInMillis))).append(" ")
                    .append(date.toLocaleString()).append(": fixing gps")
                    .append(fixCount).append(" locationInfo: ")
                    .append(locationInfo.toString()).append("\n").toString();
            UsageAnalyzer.noop();

            onLocationFound(locationInfo);

        }
    }

	/**
	 * POI callbacks are ignored.
	 */
	@Override
	public final void onReceivePoi(BDLocation bdLocation) {
	}

}
