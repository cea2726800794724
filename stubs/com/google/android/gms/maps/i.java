// Stand-in for Google Play services maps, under the short names the code uses: the camera-change listener.
package com.google.android.gms.maps;

public interface i {
    void a();
}
