/*
 * Queued by MapFloatingViewContainer.attach to run once the map is ready. It stores the AMap and
 * shows the container, unless detach has already cleared the map view, in which case it only logs.
 */
package com.welvazo.catchyou.amapv2.view;

import android.util.Log;
import android.view.View;

final class MapFloatingViewContainerAttachTask
implements Runnable {
	final MapFloatingViewContainer container;

	MapFloatingViewContainerAttachTask(MapFloatingViewContainer container) {
	    this.container = container;
	}

	@Override
	public final void run() {
		if (container.mapView == null) {
			Log.e("MapFloatingViewContainer", "attach: null map view, may be switching activity too fast");
		} else {
			container.map = container.mapView.getMap();
			container.setVisibility(View.VISIBLE);
			Log.v("MapFloatingViewContainer", "attach: i'm attached and ready for work");
		}
	}
}
