/*
 * Serves fixes from the platform LocationManager. Each app listener is wrapped in a platform relay
 * that shifts coordinates through WgsToGcjConverter before passing them on. The relays map ties
 * each listener to its relay, so removal unregisters exactly that relay. The same map guards the
 * immediate last-known fix, which is posted to the main thread and dropped if the listener was
 * removed or registered again in the meantime. Requests and removals are synchronized on the
 * single instance.
 */
package com.welvazo.catchyou.map.throttle;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.welvazo.catchyou.map.LocationListener;
import com.welvazo.catchyou.map.LocationUpdater;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.map.impl.WgsToGcjConverter;
import com.welvazo.sdk.ContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's own providers (network, and gps when allowed), at most one fix every 2 seconds
 * or 10 metres. Fixes are WGS-84, so they are corrected to the map's coordinates before the
 * listener gets them. A last known fix younger than 2 minutes is handed over at once.
 */
public final class ThrottledLocationManager implements LocationUpdater {

    private static final long MIN_TIME = 2000L;
    private static final float MIN_DISTANCE = 10.0F;
    /**
     * Two minutes in ms, 120000; a last known fix 90 s old is delivered at once, one 3 minutes old
     * is not.
     */
    private static final long FRESH_MILLIS = 2 * 60 * 1000L;

    private static ThrottledLocationManager instance = null;
    private final WgsToGcjConverter converter = new WgsToGcjConverter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> relays =
            new HashMap<LocationListener, android.location.LocationListener>();

    private ThrottledLocationManager() {
    }

    public static synchronized ThrottledLocationManager getInstance() {
        if (instance == null) {
            instance = new ThrottledLocationManager();
        }
        return instance;
    }

    private static LocationManager getLocationManager() {
        return (LocationManager) ContextHolder.appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A provider that throws when queried counts as disabled, so it is neither requested nor read.
     */
    private static boolean isEnabled(LocationManager manager, String provider) {
        try {
            return manager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Location correct(Location location) {
        // The copy keeps time, accuracy and provider from the original; only latitude and
        // longitude are replaced.
        Location fixed = new Location(location);
        GeoPoint point = converter.correct(location.getLatitude(), location.getLongitude());
        fixed.setLatitude(point.latitude);
        fixed.setLongitude(point.longitude);
        return fixed;
    }

    @Override
    public synchronized void requestLocationUpdate(final LocationListener listener, boolean enableCache, boolean startLocation) {
        if (listener == null || relays.containsKey(listener)) {
            return;
        }
        final android.location.LocationListener relay = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(correct(location));
            }
        };
        relays.put(listener, relay);
        LocationManager manager = getLocationManager();
        // startLocation adds GPS after network; without it only network fixes are requested.
        String[] providers = startLocation
                ? new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }
                : new String[] { LocationManager.NETWORK_PROVIDER };
        Location last = null;
        for (String provider : providers) {
            if (isEnabled(manager, provider)) {
                // Updates arrive on the main looper, so listeners are called on the main thread.
                manager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, relay, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                // Of the enabled providers, the most recent last known fix is kept.
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        }
        // Math.abs also rejects a fix stamped more than two minutes in the future.
        if (last != null && Math.abs(System.currentTimeMillis() - last.getTime()) < FRESH_MILLIS) {
            final Location fix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (ThrottledLocationManager.this) {
                        // The post runs after this method returns, so the map is checked again. A
                        // listener that was removed, or removed and registered anew with another
                        // relay, gets no stale fix.
                        if (relays.get(listener) != relay) {
                            return;
                        }
                    }
                    relay.onLocationChanged(fix);
                }
            });
        }
    }

    @Override
    public synchronized void removeLocationUpdate(LocationListener listener) {
        // Removing an unknown listener finds no relay and does nothing.
        android.location.LocationListener relay = relays.remove(listener);
        if (relay != null) {
            getLocationManager().removeUpdates(relay);
        }
    }
}
