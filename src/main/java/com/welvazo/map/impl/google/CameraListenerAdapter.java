/*
 * Forwards a MapStateListener to the g callbacks: a() calls onStart and b() calls onEnd.
 * onLocationUpdate builds one and passes it to map.a.
 */
package com.welvazo.map.impl.google;

import com.welvazo.map.model.MapStateListener;
import com.google.android.gms.maps.g;

final class CameraListenerAdapter implements g {
    
    private final MapStateListener listener;
    
    final GoogleMapLayout layout;
    
    CameraListenerAdapter(GoogleMapLayout wrapper,
            MapStateListener listener) {
        this.layout = wrapper;
        this.listener = listener;
    }

    @Override
    public void a() {
        listener.onStart();
    }

    @Override
    public void b() {
        listener.onEnd();
    }
}
