/*
 * Debounced check on whether the map camera has stopped. Each scheduleCheck stores a
 * CameraPosition and reposts this runnable 500 ms later, cancelling any earlier post, so only the
 * last call in a burst runs. The run compares the stored position with one read again from the map
 * and reports the result through onMapIdleChanged.
 */
package com.welvazo.map.impl.google;

import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;

final class CameraIdleChecker implements Runnable {
    
    private final long idleDelay;
    
    private CameraPosition position;
    
    final GoogleMapLayout layout;
    
    CameraIdleChecker(GoogleMapLayout wrapper) {
        this.layout = wrapper;
        this.position = null;
        this.idleDelay = 500;
    }
    
    public void scheduleCheck(CameraPosition position) {
        // A null position is ignored and leaves any pending check in place.
        if (position != null) {
            this.position = position;
            layout.removeCallbacks(this);
            layout.postDelayed(this, idleDelay);
        }
    }
    
    @Override
    public void run() {
        // If the map is not ready, no idle report is made and the stored position is dropped.
        if (!layout.hideGeoAnchoredViews()) {
            this.position = null;
        } else {

            // Камера неподвижна, если её текущая позиция
            // совпадает с запомненной
            CameraPosition currentPosition = layout.map.b();

            // Reference equality covers the same instance or both values being null. Otherwise all
            // four fields must match, with b compared by equals.
            boolean idle = position == currentPosition;
            if (!idle) {
                idle = position != null && currentPosition != null 
                        && position.b.equals(currentPosition.b)
                        && position.c == currentPosition.c
                        && position.e_3 == currentPosition.e_3
                        && position.d_3 == currentPosition.d_3;
            }

            if (idle) {
                Log.v("GoogleMapLayout", "map is idle");
                layout.onMapIdleChanged(true);
            } else {
                Log.v("GoogleMapLayout", "map not idle");
                layout.onMapIdleChanged(false);
            }
        }
    }
}
