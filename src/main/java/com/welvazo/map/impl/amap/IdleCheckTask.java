/*
 * Decides, on the layout's message queue, whether the AMap camera has stopped moving.
 * AmapLayout.onTouchEnded calls schedule with the current camera, and run later compares that
 * snapshot with the camera at run time. It reports idle or not idle through onMapIdleChanged, and
 * clears the snapshot if the map is gone.
 */
package com.welvazo.map.impl.amap;

import android.util.Log;

import com.amap.api.maps.model.CameraPosition;

final class IdleCheckTask implements Runnable {
	final AmapLayout layout;

	private final long delayMillis;

	private CameraPosition lastCamera;

	private IdleCheckTask(AmapLayout layout) {
		this.layout = layout;
		lastCamera = null;
		delayMillis = 500L;
	}

	public final void schedule(CameraPosition camera) {
		if (camera != null) {
			lastCamera = camera;
			// Removing the pending run before posting makes each schedule restart the 500 ms wait,
			// so a stream of camera changes keeps postponing the check. A null camera leaves any
			// pending check untouched.
			layout.removeCallbacks(this);
			layout.postDelayed(this, delayMillis);
		}
	}

	@Override
	public final void run() {
		if (!layout.hideGeoAnchoredViews()) {
			lastCamera = null;
		} else {
			CameraPosition cameraPosition = layout.aMap.getCameraPosition();
			boolean match;
			// The same object, or an equal target, zoom, bearing and tilt, counts as idle; a null
			// on only one side counts as moving.
			if (lastCamera == cameraPosition) {
				match = true;
			} else if (lastCamera == null || cameraPosition == null) {
				match = false;
			} else {
				CameraPosition last = lastCamera;
				if (last.target.equals(cameraPosition.target) && 
						last.zoom == cameraPosition.zoom && 
						last.bearing == cameraPosition.bearing && 
						last.tilt == cameraPosition.tilt) {
					match = true;
				} else {
					match = false;
				}
			}
			if (match) {
				Log.v("AmapLayout", "map is idle");
				layout.onMapIdleChanged(true);
			} else {
				Log.v("AmapLayout", "map not idle");
				layout.onMapIdleChanged(false);
			}
		}
	}

	IdleCheckTask(AmapLayout layout, byte marker) {
		this(layout);
	}
}
