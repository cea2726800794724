// Stand-in for the AMap location SDK's LocationManagerProxy
// (com.amap.api.location.LocationManagerProxy). Its "lbs" provider hands on the fixes of the
// device's own LocationManager (network, and gps when enabled), as AMapLocations: the last known
// fix at once, then each new one.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    public static final String LBS = "lbs";

    private static LocationManagerProxy instance;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
    private boolean gpsEnabled = true;

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy(context);
        }
        return instance;
    }

    private boolean deviceProvider(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isProviderEnabled(String provider) {
        if (LBS.equals(provider)) {
            return deviceProvider(LocationManager.NETWORK_PROVIDER) || deviceProvider(LocationManager.GPS_PROVIDER);
        }
        return deviceProvider(provider);
    }

    public void setGpsEnable(boolean enabled) {
        gpsEnabled = enabled;
    }

    /**
     * The provider argument is ignored in this stub. Updates come from the device's network
     * provider and, unless setGpsEnable(false) was called first, from gps. The SDK instead picks
     * its source from the provider named.
     */
    public synchronized void requestLocationUpdates(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        if (listener == null || listeners.containsKey(listener)) {
            return;
        }
        LocationListener relay = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                AMapLocation fix = new AMapLocation(location);
                fix.setProvider(LBS);
                listener.onLocationChanged(fix);
            }
        };
        listeners.put(listener, relay);
        Location last = null;
        String[] providers = gpsEnabled
                ? new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }
                : new String[] { LocationManager.NETWORK_PROVIDER };
        for (String p : providers) {
            if (deviceProvider(p)) {
                locationManager.requestLocationUpdates(p, minTime, minDistance, relay, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(p);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        }
        if (last != null) {
            final Location first = last;
            final LocationListener r = relay;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (LocationManagerProxy.this) {
                        if (listeners.get(listener) != r) {
                            return;
                        }
                    }
                    r.onLocationChanged(first);
                }
            });
        }
    }

    public synchronized void removeUpdates(AMapLocationListener listener) {
        LocationListener relay = listeners.remove(listener);
        if (relay != null) {
            locationManager.removeUpdates(relay);
        }
    }
}
