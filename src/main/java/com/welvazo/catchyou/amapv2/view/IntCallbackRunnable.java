package com.welvazo.catchyou.amapv2.view;

/**
 * Call the map view's delayed callback with a fixed integer.
 *
 */
final class IntCallbackRunnable implements Runnable {
	private final int index;

	/**
	 * Parent map view.
	 */
	final OptimizedMapView mapView;

	/**
	 * Create a new IntCallbackRunnable
	 *
	 * @param listenerIndex
	 *            value passed to the map view callback.
	 */
	IntCallbackRunnable(OptimizedMapView mapView, int listenerIndex) {
		super();
		this.mapView = mapView;
		this.index = listenerIndex;
	}

	@Override
	public final void run() {
		// Same behavior as DelayedIntRunnable: the index captured at construction is passed
		// unchanged on every run.
		mapView.initAmap(index);
	}
}
