/*
 * Camera listener that AmapLayout.hideGeoAnchoredViews installs when it has to fetch the AMap
 * itself. Its camera change handling matches CameraChangeHandler, and it also logs the finish
 * event.
 */
package com.welvazo.map.impl.amap;

import android.util.Log;

import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.model.CameraPosition;

final class LayoutCameraListener implements OnCameraChangeListener {
	final AmapLayout layout;

	LayoutCameraListener(AmapLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onCameraChange(CameraPosition cameraPosition) {
		Log.i("AmapLayout", "onCameraChange");
		layout.projection = null;
		layout.onCameraChanged();
		layout.onTouchEnded();
		layout.requestLayout();
	}

	@Override
	public final void onCameraChangeFinish(CameraPosition cameraPosition) {
		Log.i("AmapLayout", "onCameraChangeFinish");
	}
}
