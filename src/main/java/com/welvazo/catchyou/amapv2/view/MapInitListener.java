package com.welvazo.catchyou.amapv2.view;

/**
 * Runs when the map view has initialized its map: the container then takes the map for the show
 * it was created for.
 */
final class MapInitListener implements Runnable {
	final MapViewContainer container;
	private final int showId;

	MapInitListener(MapViewContainer container, int showId) {
		this.container = container;
		this.showId = showId;
	}

	@Override
	public final void run() {
		new CreateMapViewRunnable(container, showId).run();
	}
}
