// Stand-in for Google Play services maps model classes, under the short names the code uses: the camera (b = target, c = zoom, d_3 = tilt, e_3 = bearing).
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng b;
    public final float c;
    public final float d_3;
    public final float e_3;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.b = target;
        this.c = zoom;
        this.d_3 = tilt;
        this.e_3 = bearing;
    }
}
