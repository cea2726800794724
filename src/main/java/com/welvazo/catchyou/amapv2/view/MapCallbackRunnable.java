/*
 * After a camera animation, pushes the map view's idle state to its overlay listeners, then runs
 * the callback if one was given.
 */
package com.welvazo.catchyou.amapv2.view;

final class MapCallbackRunnable
implements Runnable {
	private final Runnable callback;
	final OptimizedMapView mapView;

	MapCallbackRunnable(OptimizedMapView mapView, Runnable callback) {
		this.mapView = mapView;
		this.callback = callback;
	}

	@Override
	public final void run() {
		mapView.notifyOverlays();
		if (callback != null)
			callback.run();
	}
}
