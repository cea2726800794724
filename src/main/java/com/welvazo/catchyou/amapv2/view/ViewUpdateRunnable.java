package com.welvazo.catchyou.amapv2.view;

/**
 * Delayed map update.
 */
final class ViewUpdateRunnable implements Runnable {
	/**
	 * Parent map view.
	 */
	final OptimizedMapView mapView;

	/**
	 * Create a new ViewUpdateRunnable instance.
	 *
	 * @param mapView
	 *            parent map view
	 */
	ViewUpdateRunnable(OptimizedMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public final void run() {
		// Holds no state but the view; each run triggers one overlay notification.
		mapView.notifyOverlays();
	}
}
