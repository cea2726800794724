// Stand-in for Google Play services maps, under the short names the code uses: the projection (a = screen point of a LatLng; Web Mercator about the camera target at the
// view centre).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class r {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    r(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point a(LatLng p) {
        double w = 256.0 * Math.pow(2.0, camera.c);
        double x = (p.longitude - camera.b.longitude) / 360.0 * w + width / 2.0;
        double yy = (y(p.latitude) - y(camera.b.latitude)) * w + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(yy));
    }
}
