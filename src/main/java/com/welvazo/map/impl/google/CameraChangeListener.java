/*
 * When a() runs, it clears the layout's cached projection, so any later project call (including
 * one made during onCameraChanged) fetches a fresh one, then restarts idle detection via
 * onTouchEnded and requests a relayout.
 */
package com.welvazo.map.impl.google;

import android.util.Log;

import com.google.android.gms.maps.i;

final class CameraChangeListener implements i {
    
    final GoogleMapLayout layout;
    
    CameraChangeListener(GoogleMapLayout wrapper) {
        this.layout = wrapper;
    }
    
    @Override
    public void a() {
        Log.i("GoogleMapLayout", "onCameraChange");
        layout.projection = null;
        layout.onCameraChanged();
        layout.onTouchEnded();
        layout.requestLayout();
    }

}
