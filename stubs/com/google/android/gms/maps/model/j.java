// Stand-in for Google Play services maps model classes, under the short names the code uses: a marker (a(icon), a(LatLng) position, a(x,y) anchor, b() show, a() hide its info window).
package com.google.android.gms.maps.model;

public final class j {
    BitmapDescriptor icon;
    LatLng position;
    float anchorX;
    float anchorY;
    boolean visible;
    boolean infoShown;

    public void a(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void a(LatLng position) {
        this.position = position;
    }

    public void a(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void b() {
        visible = true;
    }

    public void a() {
        infoShown = false;
    }
}
