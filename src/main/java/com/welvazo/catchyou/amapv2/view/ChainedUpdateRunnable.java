package com.welvazo.catchyou.amapv2.view;

/**
 * Delayed map update with chained runnable.
 */
final class ChainedUpdateRunnable implements Runnable {
	/**
	 * Parent map view.
	 */
	final OptimizedMapView mapView;

	private final Runnable action;

	/**
	 * Create a new ChainedUpdateRunnable instance.
	 *
	 * @param mapView
	 *            parent map view
	 */
	ChainedUpdateRunnable(OptimizedMapView mapView, Runnable action) {
		this.mapView = mapView;
		this.action = action;
	}

	@Override
	public final void run() {
		// Overlays are notified first, then the chained action runs; a null action is skipped.
		mapView.notifyOverlays();

		if (action != null) {
			action.run();
		}
	}
}
