// Stand-in for Google Play services maps, under the short names the code uses: the camera animation callback (a = finished, b = cancelled).
package com.google.android.gms.maps;

public interface g {
    void a();

    void b();
}
