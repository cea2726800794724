package com.welvazo.catchyou.amapv2.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

/**
 * Listener for camera change.
 *
 */
final class CameraChangeListener implements AMap.OnCameraChangeListener {
	/**
	 * Parent map view.
	 */
	final OptimizedMapView mapView;

	/**
	 * Create a new CameraChangeListener instance
	 *
	 * @param mapView
	 *            map view instance.
	 */
	CameraChangeListener(OptimizedMapView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public final void onCameraChange(CameraPosition position) {
		// Fires on every camera change, before the center test.
		mapView.notifyGestureEnd();
		// Only when the center point changed on screen.
		if (mapView.lastCameraPosition == null
				|| !mapView.isSameScreenPoint(mapView.lastCameraPosition.target, position.target)) {
			mapView.notifyOverlays();
		}

		// Must stay after the center test, which compares against the previous position; a null
		// previous position always counts as changed.
		mapView.lastCameraPosition = position;
		OptimizedMapView.centerLatitude = position.target.latitude;
		OptimizedMapView.centerLongitude = position.target.longitude;
		OptimizedMapView.centerZoom = position.zoom;

		OptimizedMapView.debugEnabled = true;
	}

	@Override
	public final void onCameraChangeFinish(CameraPosition position) {
	}
}
