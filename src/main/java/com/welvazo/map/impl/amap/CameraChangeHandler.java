/*
 * Camera listener that AmapLayout installs once the map is initialized. On each camera change it
 * notifies the base class, restarts idle tracking and requests layout; it ignores the finish
 * event.
 */
package com.welvazo.map.impl.amap;

import android.util.Log;

import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.model.CameraPosition;

final class CameraChangeHandler implements OnCameraChangeListener {
	final AmapLayout layout;

	CameraChangeHandler(AmapLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onCameraChange(CameraPosition cameraPosition) {
		Log.i("AmapLayout", "onCameraChange");
		// Cleared so that project fetches a projection for the new camera.
		layout.projection = null;
		layout.onCameraChanged();
		layout.onTouchEnded();
		layout.requestLayout();
	}

	@Override
	public final void onCameraChangeFinish(CameraPosition cameraPosition) {
	}
}
