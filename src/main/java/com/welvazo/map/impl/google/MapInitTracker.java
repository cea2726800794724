/*
 * Polls the layout's fragment until it yields a map object, stores it in layout.map and calls
 * onMapInitialized. schedule() cancels any pending post and runs after the current delay, which is
 * 100 ms at first. A run stops without reposting when the fragment is missing or the map is
 * already set; otherwise it reposts itself until it succeeds.
 */
package com.welvazo.map.impl.google;

import android.util.Log;

final class MapInitTracker implements Runnable {


    final GoogleMapLayout layout;
    
    /**
     * After a success this is 0, so a later schedule() runs at once and, finding map set or no
     * fragment, only logs.
     */
    private long delayMs;
    
    private int attempts;

    MapInitTracker(GoogleMapLayout layout) {
        this.layout = layout;
        this.delayMs = 100;
        this.attempts = 0;
        
    }
    
    public void schedule() {
        layout.removeCallbacks(this);
        layout.postDelayed(this, this.delayMs);
    }
    
    @Override
    public void run() {
        // Neither of these branches reposts, so polling ends here.
        if (layout.mapFragment == null) {
            Log.e("GoogleMapLayout", "can not track map initialization before adding it");
        } else if (layout.map != null) {
            Log.e("GoogleMapLayout", "map already initialized");
        } else {
            Log.v("GoogleMapLayout", "tracking map initialization");
            attempts++;
            // The delay grows by 100 times the attempt count: 100, 200, 400, 700, then 1100. The
            // fourth run skips its fetch, restores the initial state and keeps polling with the
            // same growing delays.
            delayMs += 100 * attempts;
            if (delayMs > 1000) {
                // Не удалось подключиться за разумное время
                Log.e("GoogleMapLayout", "falied to track map initialization");
                delayMs = 100;
                attempts = 0;
                layout.postDelayed(this, delayMs);
            } else{
                layout.map = layout.mapFragment.a();
                if (layout.map != null) {
                    Log.v("GoogleMapLayout", "map initialized");
                    // The counters are reset so that any later round starts from zero.
                    delayMs = 0;
                    attempts = 0;
                    layout.onMapInitialized();
                } else {
                    layout.postDelayed(this, delayMs);
                }
            }
        }
    }
    
}
