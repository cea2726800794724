/*
 * A process-wide singleton that sends location requests to one of three sources (Baidu, AMap or
 * the throttled "google" source), picked from a saved setting with Baidu as the default.
 * startLocating builds a TimedLocationListener with its own Timer, registers it with the current
 * source, and schedules a timeout. A delivered fix or the timeout, whichever comes first, ends
 * with removeLocationUpdate. The listeners list tracks active registrations, so that a source
 * switch can detach them all. The last delivered fix is kept for getLastLocation.
 */
package com.welvazo.catchyou.map;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.welvazo.catchyou.UsageAnalyzer;
import com.welvazo.catchyou.dao.SettingDao;
import com.welvazo.catchyou.map.amap.AmapLocationManager;
import com.welvazo.catchyou.map.baidu.BaiduLocationManager;
import com.welvazo.catchyou.map.throttle.ThrottledLocationManager;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Class to access changing sources of location information.
 *
 */
public final class LocationManager2 implements LocationUpdater {

	private static LocationManager2 instance = null;
	private BaiduLocationManager baiduSource = null;
	private AmapLocationManager amapSource = null;
	private ThrottledLocationManager googleSource = null;
	/**
	 * Null until the constructor's setProvider call, which is why getProviderName returns "null"
	 * at that point, and why that first setProvider call always switches.
	 */
	private LocationUpdater currentSource = null; // last set source

	private final long timeoutMillis = 15000; // 15 seconds
	private long lastOfferTime = 0;
	private List listeners;
	private LocationInfo lastLocation;

	private LocationManager2(Context context) {

		listeners = new ArrayList();
		lastLocation = null;

		baiduSource = BaiduLocationManager.getInstance(context);
		amapSource = AmapLocationManager.getInstance(context);
		googleSource = ThrottledLocationManager.getInstance();
		// A null setting falls back to Baidu; switchProvider also writes the chosen type back to
		// the setting.
		String type = SettingDao.getLocationManagerType("baidu");
		if(type == null){
			type = "baidu";
		}
		setProvider(type);
	}

	/**
	 * Lazy and not synchronized; the context is used only on the first call.
	 */
	public static LocationManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManager2(context);
		}
		return instance;
	}



	/**
	 * Walks the list backwards because removeLocationUpdate removes entries. Each listener is
	 * detached through the old source before currentSource changes, and is then sent a null fix so
	 * that its caller's session ends.
	 */
	private synchronized void switchProvider(String type) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			LocationListener listener = (LocationListener) listeners.get(i);
			removeLocationUpdate(listener);
			if (listener != null) {
				listener.onLocationFound(null);
			}
		}
		if(type == null){
			type = "baidu";
		}
		SettingDao.setLocationManagerType(type);
		// An unknown type falls back to Baidu, but the unknown name is still saved to the setting
		// as given.
		if (type.equals("amap")) {
			 currentSource = amapSource;
		} else if (type.equals("google")) {
			currentSource = googleSource;
		} else if (type.equals("baidu")) {
			currentSource = baiduSource;
		} else {
			currentSource = baiduSource;
		}
	}

	public static void setLogEnabled(boolean enabled) {
		SettingDao.setLocationManagerEnableGps(enabled);
	}

	/**
	 * Returns true whenever checkSetting is true; otherwise it returns the saved GPS setting. The
	 * result is passed to the source as its start-location flag.
	 */
	public static boolean canLocate(boolean checkSetting) {
		if(checkSetting){
			return true;
		}else{
			return SettingDao.isLocationManagerEnableGps();
		}	
	}

	public final LocationListener startLocating(LocationCallback callback, boolean enableCache) {

		UsageAnalyzer.noop();

		// Each session gets its own timer thread, which both the found path and the timeout path
		// cancel.
		Timer timer2 = new Timer("Location-Auto-Remover");
		LocationListener listener = new TimedLocationListener(this, timer2, callback);
		listener .setTimer(timer2);	 
		requestLocationUpdate(listener, enableCache, canLocate(enableCache));
		// after the request, whose cache reset would drop the low-power mode again
    	listener .setCacheEnabled(enableCache);
		
		//timeout =cache number* max_interval + timeout_window
		long timeout = (enableCache? LocationCache.NUM_CACHE_LOW_POWER : LocationCache.NUM_CACHE_NORMAL) * 2000 + 3000;
        // With enableCache true the timeout is 2 * 2000 + 3000 = 7000 ms; otherwise it is 5 * 2000
        // + 3000 = 13000 ms.
        Log.d("LocationManager", "start locating");
		// The no-argument Handler constructor binds to the calling thread's Looper, so this method
		// needs a thread that has one, and the timeout work runs there instead of on the timer
		// thread.
		TimeoutHandler handler = new TimeoutHandler(this, timeout, timer2, listener, callback);
        timer2.schedule(new TimeoutTask(this, handler), timeout);
		return listener;
	}

	public final String getProviderName() {
		return currentSource == baiduSource ? "baidu" : 
			currentSource == googleSource ? "google": 
			currentSource == amapSource ? "amap" : "null";
	}

	/**
	 * Reverse geocoding always goes through AMap, whichever source is current.
	 */
	public final void requestAddress(double latitude, double longitude, LocationCallback callback) {
		amapSource.resolveLocation(latitude, longitude, callback);
	}

	/**
	 * Null fixes, such as those sent during a source switch, leave the last location unchanged.
	 */
	public final void offerLocation(LocationInfo loc) {
			if(loc!=null){
				Log.i("LocationManager", "offerLocation: " + loc.getLatitude()+" "+loc.getLongitude());
				lastLocation = loc;
				lastOfferTime = SystemClock.elapsedRealtime();
			}
			
			
	}

	@Override
	public final synchronized void removeLocationUpdate(LocationListener listener) {
		try {
			Log.i("LocationManager", "removeLocationUpdate: " + listener);
			// The contains check makes removal idempotent, because a session can be ended both by
			// its listener and by the timeout handler.
			if (listeners.contains(listener)) {
				Log.i("LocationManager", "removeLocationUpdate: removing " + listener);
				if (listener != null) {
					listener.cancelTimer();
				}
				currentSource.removeLocationUpdate(listener);
				listeners.remove(listener);
			}else{
				Log.i("LocationManager", "removeLocationUpdate: already removed");
			}
		} catch (Exception e) {
			Logger.logExceptionWithTag(e, "Fail remove old listener:" + listener);
		}
	}

	@Override
	public final synchronized void requestLocationUpdate(LocationListener listener, boolean enableCache, boolean bfrequest) {
		Log.i("LocationManager", "requestLocationUpdate: " + listener);
		if (listener != null) {
			if (listeners.contains(listener)) {
				Log.e("LocationManager", "requestLocationUpdate: listener already listening");
			} else {
				// A fresh cache drops fixes from any earlier session and resets low-power mode, so
				// startLocating sets that mode again after this call.
				listener.resetCache();
				listeners.add(listener);
				currentSource.requestLocationUpdate(listener, enableCache, bfrequest);
			}
		}
	}

	/**
	 * Returns false only for a null type; a type equal to the current provider name causes no
	 * switch.
	 */
	public final boolean setProvider(String type) {
		boolean retval = true;
		if (type == null) {
			retval = false;
		} else {
			String providerName = getProviderName();
			if (providerName != null && type.equals(providerName)) {
				Logger.logMarker();
			} else {
				switchProvider(type);
			}
		}
		return retval;
	}



	public final LocationInfo getLastLocation(){
		return lastLocation;
	}
	
	
}
