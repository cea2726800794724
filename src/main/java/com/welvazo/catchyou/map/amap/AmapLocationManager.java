/*
 * Wraps the AMap location proxy and geocoder in one process-wide instance. requestLocationUpdate
 * and removeLocationUpdate start and stop location listeners. resolveLocation turns a coordinate
 * into a LocationInfo by running a reverse-geocode task and a POI task side by side, both
 * reporting into one shared LocationResolveCallback. Only one task of each kind is tracked:
 * starting another cancels the previous one, and each task clears its field when it completes.
 */
package com.welvazo.catchyou.map.amap;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.search.geocoder.Geocoder;
import com.welvazo.catchyou.map.LocationCallback;
import com.welvazo.catchyou.map.LocationInfo;
import com.welvazo.catchyou.map.LocationListener;
import com.welvazo.catchyou.map.LocationUpdater;

public class AmapLocationManager implements LocationUpdater {

    private static AmapLocationManager instance = null;
    private LocationManagerProxy locationManager = null;
    Geocoder geocoder = null;
    private Context context = null;
    AsyncTask geocodeTask = null;
    AsyncTask poiTask = null;
    private LocationInfo info = null;
    private boolean poiEnabled = false;

    private AmapLocationManager(Context context) {
        this.context = context;
        locationManager = LocationManagerProxy.getInstance(context);
        geocoder = new Geocoder(context);
    }

    /**
     * Created lazily under the class lock; the context from the first call is kept for all later
     * callers.
     */
    public static AmapLocationManager getInstance(Context context) {
        synchronized (AmapLocationManager.class) {
            if (instance == null) {
                instance = new AmapLocationManager(context);
            }

            return instance;
        }
    }

    public final void resolveLocation(double lat, double lng, LocationCallback callback) {
        if (callback == null) {
            return;
        }

        //查询地址信息
        LocationInfo locationInfo = new LocationInfo(lat, lng);
        LocationResolveCallback internalCallback = new LocationResolveCallback(this, locationInfo, callback);
        requestAddress(locationInfo.getLatitude(), locationInfo.getLongitude(), internalCallback);

        //查询周围位置
        requestPoi(context, locationInfo.getLatitude(), locationInfo.getLongitude(), internalCallback);
    }

    /**
     * With POI lookup off, the POI half is reported at once as null so the resolve callback is not
     * left waiting on it.
     */
    void requestPoi(final Context context, double lat, double lng, ResolveCallback callback) {
        if (poiTask != null) {
            // cancel(false) does not interrupt a running search, and a cancelled AsyncTask skips
            // onPostExecute, so the superseded resolve never gets its POI half.
            poiTask.cancel(false);
        }

        if (!poiEnabled) {
            callback.onPoi(null);
            return;
        }

        poiTask = new PoiSearchTask(this, context, lat, lng, callback);
        poiTask.execute();
    }

    void requestAddress(final double lat, final double lng, final ResolveCallback callback) {
        if (geocodeTask != null) {
            geocodeTask.cancel(false);
        }
        geocodeTask = new ReverseGeocodeTask(this, lat, lng, callback);
        geocodeTask.execute();
    }

    @Override
    public final void removeLocationUpdate(LocationListener listener) {
        locationManager.removeUpdates(listener);
    }

    @Override
    public final void requestLocationUpdate(LocationListener listener, boolean hasGpsPermission, boolean withWifi) {
        boolean enabled = locationManager.isProviderEnabled("lbs");
        if (enabled) {
            locationManager.setGpsEnable(withWifi);
            // Arguments follow the Android requestLocationUpdates order: at least 2000 ms and 10.0
            // m between updates. When the lbs provider is off, only a log line is written and the
            // listener gets no updates.
            locationManager.requestLocationUpdates("lbs", 2000L, 10.0F, listener);
        } else {
            Log.e("AmapLocationManager", "requestLocationUpdate: lbs not enabled");
        }
    }

}
