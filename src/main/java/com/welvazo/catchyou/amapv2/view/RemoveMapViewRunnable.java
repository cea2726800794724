/*
 * Takes a map view out of the container and then destroys it; destroy reaches the SDK only if the
 * view was created.
 */
package com.welvazo.catchyou.amapv2.view;

final class RemoveMapViewRunnable
implements Runnable {
	final MapViewContainer container;
	private final OptimizedMapView mapView;

	RemoveMapViewRunnable(MapViewContainer container, OptimizedMapView mapView) {
		this.container = container;
		this.mapView = mapView;
	}

	@Override
	public final void run() {
		container.removeView(mapView);
		mapView.destroy();
	}
}
