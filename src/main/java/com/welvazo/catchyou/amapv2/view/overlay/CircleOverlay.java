package com.welvazo.catchyou.amapv2.view.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.view.animation.Animation;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

/**
 * Circle Overlay
 *
 */
public final class CircleOverlay extends Overlay {
    /**
     * 圆边界的半径，单位：米
     */
    private float radius = 0;
    /**
     * 圆的中心点
     */
    private LatLng center = null;
    /**
     * Circle的填充颜色。默认颜色为透明色。
     */
    private int fillColor = 0;
    /**
     * 圆形边框的颜色。
     */
    private int strokeColor = 0;
    /**
     * 设置圆形的边框的宽度，默认宽度为0。
     */
    private int strokeWidth = 0;

    /**
     * Paint to draw overlay.
     */
    private Paint paint = null;

    /**
     * Action for entering view.
     */
    Animation enterAnimation = null;

    /**
     * Action for exiting view.
     */
    Animation exitAnimation = null;

    /**
     * Create a new instance
     */
    public CircleOverlay() {
        super();
        paint = new Paint();
        paint.setAntiAlias(true);
        // draw sets the style before each pass, so this style is only the initial value.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Get enter animation.
     *
     * @return animation to function when enter
     */
    @Override
    public final Animation getEnterAnimation() {
        return enterAnimation;
    }

    @Override
    public final void draw(Canvas canvas, MapView mapView) {
        // Nothing is drawn without a canvas, a view or a map.
        if ((canvas != null) && (mapView != null)) {
            AMap aMap = mapView.getMap();
            if (aMap == null) {
                return;
            }

            // map view center location on screen.
            Point point = aMap.getProjection().toScreenLocation(center);
            // map view radius on screen.
            float scale = -1f;
            float distance = radius;
            if (mapView != null) {
                AMap aM = mapView.getMap();
                if (aM != null) {
                    LatLng farLeft = aM.getProjection().getVisibleRegion().farLeft;
                    LatLng farRight = aM.getProjection().getVisibleRegion().farRight;
                    float[] results = new float[1];
                    Location.distanceBetween(farLeft.latitude, farLeft.longitude, farRight.latitude, farRight.longitude, results);
                    float realDistance = results[0];
                    float metersPerPixel = realDistance / mapView.getWidth();
                    // Radius in meters converted to pixels using the width of the visible region's
                    // far edge, e.g. 1000 m across 500 px is 2 m/px, so 100 m draws as 50 px.
                    scale = distance / metersPerPixel;
                }
            }

            // Base style.
            paint.setStyle(Paint.Style.FILL);
            // The paint is shared, so color and style are set for every pass; fill goes first so
            // the stroke draws on top.
            paint.setColor(fillColor);
            canvas.drawCircle(point.x, point.y, scale, paint);

            // Draw stroke.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(point.x, point.y, scale, paint);
        }
    }

    /**
     * Set enter animation.
     *
     * @param animation
     *            animation when enter
     */
    public final void setEnterAnimation(Animation animation) {
        enterAnimation = animation;
    }

    /**
     * Get exit animation.
     *
     * @return animation to function when exit
     */
    @Override
    public final Animation getExitAnimation() {
        return exitAnimation;
    }

    /**
     * Clear marker animation.
     */
    @Override
    public final void clearAnimation() {
        enterAnimation = null;
    }

    /**
     * 设置圆形半径
     *
     * @param radius
     * @return
     */
    public final CircleOverlay setRadius(float radius) {
        // Radius is in meters; draw converts it to pixels.
        this.radius = radius;
        return this;
    }

    /**
     * 设置圆形的边框的宽度(单位像素)
     *
     * @param strokeWidth
     * @return
     */
    public final CircleOverlay setStrokeWidth(int strokeWidth) {
        // Stroke width is in pixels and not scaled with zoom.
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * 设置圆中心点
     *
     * @param center
     * @return
     */
    public final CircleOverlay setCenter(LatLng center) {
        // draw projects this point to screen coordinates on every call.
        this.center = center;
        return this;
    }

    /**
     * 设置圆形内部的填充颜色
     *
     * @return
     */
    public final CircleOverlay setFillColor() {
        // Takes no argument and always applies this fixed color.
        this.fillColor = 0x40c5dfad;
        return this;
    }

    /**
     * 将描边的颜色设为白色
     *
     * @return
     */
    public final CircleOverlay clearStroke() {
        this.strokeColor = -1;
        return this;
    }
}
