/*
 * Wraps a single map view in a frame layout and forwards the map operations to it. Both
 * constructors call applyMapType, which installs an AMap layout that fills the frame. The switch
 * has a Google Maps branch, but mapType is set to 1 just before it runs. Each forwarding method
 * does nothing while no inner layout exists. A host calls create with its activity to set up the
 * map and destroy to tear it down.
 */
package com.welvazo.map.impl;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.welvazo.map.impl.amap.AmapLayout;
import com.welvazo.map.impl.google.GoogleMapLayout;
import com.welvazo.map.model.AbsMapLayout;
import com.welvazo.map.model.BitmapListener;
import com.welvazo.map.model.IdleListener;
import com.welvazo.map.model.MapListener;
import com.welvazo.map.model.MapStateListener;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.map.model.a.Overlay;

public class SwitchableMapLayout extends FrameLayout implements MapListener {

	private static final String TAG = "SwitchableMapLayout";

	private int mapType = -1;

	private AbsMapLayout layout = null;

	public SwitchableMapLayout(Context context) {
		super(context);
		applyMapType();
	}

	public SwitchableMapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyMapType();
	}

	public final void create(FragmentActivity activity) {
		if (layout != null) {
			layout.setUpMap(activity);
		}
	}

	// map type 0 is Google Maps, 1 is AMap; AMap is always used
	private void applyMapType() {
		// Only the first call does any work: mapType starts at -1 and becomes 1, so later calls
		// see 1 and keep the existing layout.
		if (mapType != 1) {
			mapType = 1;
			if (layout != null) {
				removeView(layout);
				layout = null;
			}
			switch (mapType) {
			case 0:
				layout = new GoogleMapLayout(getContext());
				break;
			case 1:
				layout = new AmapLayout(getContext());
				break;
			}

			Log.v(TAG, "setMapType: using " + layout);

			if (layout != null) {
				addView(layout, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				// Id 1 is the container id that AmapLayout passes to its fragment transaction when
				// it adds the map fragment, so the inner view needs an id.
				layout.setId(1);
			}
		}
	}
	
	public final void setLocationView(View view, GeoPoint lo) {
		if (layout != null) {
			layout.addGeoAnchoredView(view, lo);
		}
	}
	
	@Override
	public final void onOverlayAdded(Overlay item) {
		if (layout != null) {
			layout.onOverlayAdded(item);
		}
	}
	
	public final void setStatus(IdleListener callback) {
		if (layout != null) {
			layout.setIdleListener(callback);
		}
	}
	
	@Override
	public final void onCameraUpdate(BitmapListener callback, boolean adjust) {
		if (layout != null) {
			layout.onCameraUpdate(callback, adjust);
		}
	}
	
	@Override
	public final void onLocationUpdate(GeoPoint loc, long ms, MapStateListener callback) {
		if (layout != null) {
			layout.onLocationUpdate(loc, ms, callback);
		}
	}
	
	public final void runOnMap(Runnable task) {
		if (layout != null) {
			layout.runWhenInitialized(task);
		}
	}

	public final void destroy(FragmentActivity activity) {
		if (layout != null) {
			layout.tearDownMap(activity);
		}
	}
}
