package com.welvazo.catchyou.amapv2.view;

/**
 * Runs when the loading cover has faded out: the cover is then removed from the container, on a
 * later pass of the main loop.
 */
final class CoverFoldListener implements Runnable {
	final MapViewContainer container;

	CoverFoldListener(MapViewContainer container) {
		this.container = container;
	}

	@Override
	public final void run() {
		container.post(new RemoveMapViewContainerChildRunnable(container));
	}
}
