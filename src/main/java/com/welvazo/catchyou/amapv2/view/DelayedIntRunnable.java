package com.welvazo.catchyou.amapv2.view;

/**
 * Call the map view's delayed callback with a fixed integer.
 *
 */
final class DelayedIntRunnable implements Runnable {
	private final int index;

	/**
	 * Parent map view.
	 */
	final OptimizedMapView mapView;

	/**
	 * Create a new DelayedIntRunnable
	 *
	 * @param listenerIndex
	 *            value passed to the map view callback.
	 */
	DelayedIntRunnable(OptimizedMapView mapView, int listenerIndex) {
		super();
		this.mapView = mapView;
		this.index = listenerIndex;
	}

	@Override
	public final void run() {
		// Passes the index fixed at construction, so every run reports the same value to
		// callDelayedListener.
		mapView.initAmap(index);
	}
}
