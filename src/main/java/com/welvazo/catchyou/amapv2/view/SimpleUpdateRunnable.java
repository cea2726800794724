package com.welvazo.catchyou.amapv2.view;

/**
 * Map update action.
 *
 */
final class SimpleUpdateRunnable implements Runnable {
	/**
	 * Parent map view.
	 */
	final OptimizedMapView mapView;

	/**
	 * Create a new SimpleUpdateRunnable instance.
	 *
	 * @param mapView
	 *            parent map view
	 */
	SimpleUpdateRunnable(OptimizedMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public final void run() {
		// Stateless, so one instance can run any number of times; each run notifies overlays once.
		mapView.notifyOverlays();
	}
}
