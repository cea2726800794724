// Stand-in for the AMap maps SDK's BitmapDescriptor (com.amap.api.maps.model.BitmapDescriptor):
// holds a marker's bitmap.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
