// Stand-in for Google Play services maps, under the short names the code uses: the marker-click listener.
package com.google.android.gms.maps;

public interface j {
    boolean a(com.google.android.gms.maps.model.j marker);
}
