// Stand-in for Google Play services maps, under the short names the code uses: the support-library map fragment (a(options) = new instance, a() = its map once shown).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {
    private GoogleMapOptions options;
    private c map;

    public static SupportMapFragment a(GoogleMapOptions options) {
        SupportMapFragment f = new SupportMapFragment();
        f.options = options;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        CameraPosition start = options != null && options.camera != null ? options.camera
                : new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
        map = new c(view, start);
        return view;
    }

    public c a() {
        return map;
    }
}
