/*
 * Runs on the handler's thread when a session times out: it stops the timer, then delivers the
 * best fix collected so far or reports an error.
 */
package com.welvazo.catchyou.map;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvazo.catchyou.UsageAnalyzer;

import java.util.Timer;

final class TimeoutHandler extends Handler {

	final LocationManager2 manager;
	private final long timeoutMs;
	private final Timer timer;
	private final LocationListener listener;
	private final LocationCallback callback;

	TimeoutHandler(LocationManager2 manager, long timeout, Timer timer, LocationListener listener, LocationCallback callback) {
		super();
		this.manager = manager;
		this.timeoutMs = timeout;
		this.timer = timer;
		this.listener = listener;
		this.callback = callback;
	}

    @Override
    public final void handleMessage(Message msg) {
        Log.d("LocationManager", "remove location listener after "+timeoutMs+"ms: timeout");

        UsageAnalyzer.noop();

        timer.cancel();
        
        // With a fix, onLocationFound also unregisters the listener, so the removal below only
        // logs that it is already gone; with no fix, that removal is what detaches the listener.
        LocationInfo loc = listener.cache.getBestLocation();
        if (loc != null) {
            listener.onLocationFound(loc);
        } else {
            callback.onError();
        }
        manager.removeLocationUpdate(listener);
    }
}
