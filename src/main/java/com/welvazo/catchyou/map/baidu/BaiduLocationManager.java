/*
 * Shares one Baidu LocationClient among callers and keeps a list of listeners next to the client's
 * own registrations. The first listener added starts the client. Later additions ask an already
 * running client for a fresh fix. Removing the last listener stops the client. Adds and removals
 * are synchronized on the instance, so the list and the client's state change together.
 */
package com.welvazo.catchyou.map.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.welvazo.catchyou.map.LocationListener;
import com.welvazo.catchyou.map.LocationUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the Baidu location client. Listeners are Baidu listeners themselves; the client
 * runs while at least one is registered.
 */
public final class BaiduLocationManager implements LocationUpdater {

    private static BaiduLocationManager instance = null;
    private final LocationClient client;
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();

    private BaiduLocationManager(Context context) {
        // Taking the application context keeps the long-lived client from holding on to an
        // activity.
        client = new LocationClient(context.getApplicationContext());
    }

    /**
     * The first caller's context is kept for the singleton's lifetime.
     */
    public static synchronized BaiduLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduLocationManager(context);
        }
        return instance;
    }

    /**
     * Only GPS, network and offline fixes count; cached results and failures are dropped.
     */
    public static boolean isLocationValid(BDLocation location) {
        if (location == null) {
            return false;
        }
        switch (location.getLocType()) {
        case BDLocation.TypeGpsLocation:
        case BDLocation.TypeNetWorkLocation:
        case BDLocation.TypeOffLineLocation:
            return true;
        default:
            return false;
        }
    }

    @Override
    public synchronized void requestLocationUpdate(LocationListener listener, boolean enableCache, boolean startLocation) {
        // A null or already registered listener is ignored, so each listener is registered with
        // the client at most once.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        client.registerLocationListener(listener);
        // The GPS flag is client-wide, so the latest request's startLocation applies to every
        // listener.
        client.setOpenGps(startLocation);
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    @Override
    public synchronized void removeLocationUpdate(LocationListener listener) {
        if (listeners.remove(listener)) {
            client.unRegisterLocationListener(listener);
        }
        // This check runs even when the listener was not registered, so a stray remove still stops
        // an idle running client.
        if (listeners.isEmpty() && client.isStarted()) {
            Log.i("BaiduLocationManager", "no listener left, stop locating");
            client.stop();
        }
    }
}
