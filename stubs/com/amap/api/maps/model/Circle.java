// Stand-in for the AMap maps SDK's Circle (com.amap.api.maps.model.Circle): keeps what is set.
package com.amap.api.maps.model;

/**
 * Setters only store values here; AMap's Circle also updates the drawn circle.
 */
public final class Circle {
    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private boolean visible = true;

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
