/*
 * Ends a locating session on its first delivered result: it stops the session timer, unregisters
 * itself, passes the fix (which may be null) to the caller's callback, and then records the fix as
 * the manager's last location.
 */
package com.welvazo.catchyou.map;

import android.util.Log;

import com.welvazo.catchyou.UsageAnalyzer;

import java.util.Timer;

final class TimedLocationListener extends LocationListener {
    final LocationManager2 manager;
    private final Timer timer2;
    private final LocationCallback callback;

    TimedLocationListener(LocationManager2 manager, Timer timer, LocationCallback callback) {
        super();
        this.manager = manager;
        this.timer2 = timer;
        this.callback = callback;
    }

    @Override
    public final void onLocationFound(LocationInfo loc) {

        if (loc != null) { 
            Log.v("LocationManager", "requestLocationDetails: "+loc.getAddressLine());
            String locs = "locating success: "+ loc.toString();
            UsageAnalyzer.noop();
        }
        timer2.cancel();
        manager.removeLocationUpdate(this);
        callback.onLocationFound(loc);
        manager.offerLocation(loc); 
    }
}
