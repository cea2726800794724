// Stand-in for Google Play services maps model classes, under the short names the code uses: a circle (a(LatLng) centre, a(double) radius, a(int) fill, b(int) stroke colour,
// a(float) stroke width, a() show).
package com.google.android.gms.maps.model;

public final class e {
    LatLng center;
    double radius;
    int fillColor;
    int strokeColor;
    float strokeWidth;
    boolean visible;

    public void a(LatLng center) {
        this.center = center;
    }

    public void a(double radius) {
        this.radius = radius;
    }

    public void a(int fillColor) {
        this.fillColor = fillColor;
    }

    public void b(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void a(float width) {
        this.strokeWidth = width;
    }

    public void a() {
        visible = true;
    }
}
