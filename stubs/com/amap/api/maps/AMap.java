// Stand-in for the AMap maps SDK's AMap (com.amap.api.maps.AMap): the map of a MapView. It keeps
// the camera, markers and listeners; camera changes take effect at once and their listeners are
// told on the main thread, as the SDK does after a move. Nothing is fetched or drawn from tiles.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface onMapPrintScreenListener {
        void onMapPrint(Drawable drawable);
    }

    private static final float MAX_ZOOM = 20f;
    private static final float MIN_ZOOM = 3f;

    private final MapView view;
    private CameraPosition camera;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    private OnCameraChangeListener cameraListener;
    OnMarkerClickListener markerListener;

    AMap(MapView view, CameraPosition start) {
        this.view = view;
        this.camera = start != null ? start : new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    private void apply(CameraUpdate update) {
        CameraPosition next = update.apply(this, camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        view.invalidate();
    }

    private void notifyCamera(final CancelableCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener l = cameraListener;
                if (l != null) {
                    l.onCameraChange(camera);
                    l.onCameraChangeFinish(camera);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
        notifyCamera(null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250L, null);
    }

    /**
     * durationMs is ignored in this stub and the camera jumps at once, unlike the SDK, which
     * animates over that time before calling onFinish.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        apply(update);
        notifyCamera(callback);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** Draws the map view as it stands into a bitmap and hands it over on the main thread. */
    public void getMapPrintScreen(final onMapPrintScreenListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                int w = Math.max(1, view.getWidth());
                int h = Math.max(1, view.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                listener.onMapPrint(new BitmapDrawable(view.getResources(), bitmap));
            }
        });
    }
}
