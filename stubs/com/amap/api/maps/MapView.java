// Stand-in for the AMap maps SDK's MapView (com.amap.api.maps.MapView): a FrameLayout holding an
// AMap. It paints a plain ground and the visible markers at their projected places, and a tap on
// a marker goes to the map's marker-click listener. No tiles are loaded.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final AMap map;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, (AMapOptions) null);
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(this, options == null ? null : options.getCamera());
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this, null);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new AMap(this, null);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle methods do nothing in this stub, unlike the SDK's MapView, which needs
     * onCreate and the later calls forwarded to run its map. Here the AMap is made in the
     * constructor, and nothing is paused or freed.
     */
    public void onCreate(Bundle savedState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFEAE6DC);
        Projection projection = map.getProjection();
        for (Marker marker : new ArrayList<Marker>(map.markers)) {
            if (!marker.isVisible() || marker.getIcon() == null || marker.getPosition() == null) {
                continue;
            }
            Bitmap b = marker.getIcon().getBitmap();
            Point p = projection.toScreenLocation(marker.getPosition());
            canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
        }
    }

    /** The marker drawn under the point, topmost first, or null. */
    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        List<Marker> markers = new ArrayList<Marker>(map.markers);
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || marker.getIcon() == null || marker.getPosition() == null) {
                continue;
            }
            Bitmap b = marker.getIcon().getBitmap();
            Point p = projection.toScreenLocation(marker.getPosition());
            if (x >= p.x - b.getWidth() / 2f && x <= p.x + b.getWidth() / 2f && y >= p.y - b.getHeight() && y <= p.y) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
            Marker marker = markerAt(event.getX(), event.getY());
            if (marker != null && map.markerListener != null) {
                map.markerListener.onMarkerClick(marker);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
