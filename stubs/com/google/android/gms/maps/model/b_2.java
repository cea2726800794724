// Stand-in for Google Play services maps model classes, under the short names the code uses: the icon factory (a = icon from a bitmap).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class b_2 {
    public static BitmapDescriptor a(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
