/*
 * a() returns a new empty FrameLayout on the layout's context on every call. onMapInitialized
 * passes this adapter to map.a.
 */
package com.welvazo.map.impl.google;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.h;

final class EmptyInfoWindowAdapter implements h {
    
    final GoogleMapLayout layout;
    
    EmptyInfoWindowAdapter(GoogleMapLayout layout) {
        this.layout = layout;
    }

    @Override
    public View a() {
        return new FrameLayout(layout.getContext());
    }
}
