/*
 * Removes the container's cover view and clears the container's reference to it.
 */
package com.welvazo.catchyou.amapv2.view;

final class RemoveMapViewContainerChildRunnable
implements Runnable {
	final MapViewContainer container;

	RemoveMapViewContainerChildRunnable(MapViewContainer container) {
	    this.container = container;
	}

	@Override
	public final void run() {
		container.removeView(container.coverContent);
		container.coverContent = null;
	}
}
