/*
 * Deferred start of a show: it builds the map view for its session unless a newer show has changed
 * the container's showCount.
 */
package com.welvazo.catchyou.amapv2.view;

import android.util.Log;

final class ShowMapRunnable
implements Runnable {
	final MapViewContainer container;

	private final int session;
	ShowMapRunnable(MapViewContainer container, int session) {
	    this.container = container;
	    this.session = session;
	}
	
	@Override
	public final void run() {
		if (session != container.showCount) {
			Log.e("MapViewContainer", "showMap: invald session, quit");
			return;
		}
		container.createMapView(session);
	}
}
