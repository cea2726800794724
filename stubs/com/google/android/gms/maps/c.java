// Stand-in for Google Play services maps, under the short names the code uses: the map (b = camera, c = projection, a(..) = listeners and animated camera moves). It keeps
// its camera; moves take effect at once and listeners hear of them on the main thread.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

public final class c {
    private final View view;
    private CameraPosition camera;
    private i cameraListener;
    h infoWindowAdapter;
    j markerListener;

    c(View view, CameraPosition start) {
        this.view = view;
        this.camera = start;
    }

    public CameraPosition b() {
        return camera;
    }

    public r c() {
        return new r(camera, view.getWidth(), view.getHeight());
    }

    public void a(i listener) {
        cameraListener = listener;
    }

    public void a(h adapter) {
        infoWindowAdapter = adapter;
    }

    public void a(j listener) {
        markerListener = listener;
    }

    public void a(CameraUpdate update, int durationMs, final g callback) {
        camera = new CameraPosition(update.target, update.zoom, camera.d_3, camera.e_3);
        view.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) cameraListener.a();
                if (callback != null) callback.a();
            }
        });
    }
}
