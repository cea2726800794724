/*
 * a() runs the same steps as CameraChangeListener. This is the listener that hideGeoAnchoredViews
 * passes to map.a when it fetches the map itself.
 */
package com.welvazo.map.impl.google;

import android.util.Log;

import com.google.android.gms.maps.i;

final class MapCameraListener implements i {
    
    final GoogleMapLayout layout;
    
    MapCameraListener(GoogleMapLayout layout) {
        this.layout = layout;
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
