// Stand-in for Google Play services maps, under the short names the code uses: the map options (a = start camera).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {
    CameraPosition camera;

    public GoogleMapOptions a(CameraPosition camera) {
        this.camera = camera;
        return this;
    }
}
