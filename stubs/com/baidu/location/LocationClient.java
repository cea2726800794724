// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location.LocationClient). Once
// started it hands the device LocationManager's fixes (network, and gps when opened) to the
// registered listeners as BDLocations: network fixes as type 161, gps fixes as type 61; the last
// known fix is reported at start and on requestLocation().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started = false;
    private boolean openGps = true;

    private final LocationListener relay = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    private boolean enabled(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        if (enabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0f, relay, Looper.getMainLooper());
        }
        if (openGps && enabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, relay, Looper.getMainLooper());
        }
        requestLocation();
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            locationManager.removeUpdates(relay);
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** Reports the newest known fix, if there is one, on the main thread. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        Location last = null;
        for (String p : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
            if (enabled(p)) {
                Location known = locationManager.getLastKnownLocation(p);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        }
        if (last != null) {
            final Location fix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
        }
        return 0;
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation();
        // Only types 61 and 161 come out of this stub, and it sets no address, so hasAddr() stays
        // false; the Baidu service also reports the failure and offline codes declared in
        // BDLocation, and address parts when they are asked for.
        fix.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        fix.setAltitude(location.getAltitude());
        if (location.hasAccuracy()) {
            fix.setRadius(location.getAccuracy());
        }
        if (location.hasSpeed()) {
            fix.setSpeed(location.getSpeed());
        }
        long time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
        fix.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)));
        List<BDLocationListener> targets;
        synchronized (this) {
            if (!started) {
                return;
            }
            targets = new ArrayList<BDLocationListener>(listeners);
        }
        for (BDLocationListener l : targets) {
            l.onReceiveLocation(fix);
        }
    }
}
