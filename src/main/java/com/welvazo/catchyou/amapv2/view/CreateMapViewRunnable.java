/*
 * Finishes building the map view for one show session of a MapViewContainer. It calls onMapShown,
 * then stops if showCount has moved on. Otherwise it wires the AMap, the overlay layout and the
 * gesture setting, then schedules cover removal 500 ms later.
 */
package com.welvazo.catchyou.amapv2.view;

import android.util.Log;

final class CreateMapViewRunnable implements Runnable {
	final MapViewContainer container;

	private final int session;
	
	CreateMapViewRunnable(MapViewContainer container, int session) {
		this.container = container;
		this.session = session;
	}

	@Override
	public final void run() {
		container.onMapShown();
		if (session != container.showCount) {
			Log.e("MapViewContainer", "createMapView: invald session, quit.");
			return;
		}
		container.aMap = container.mapView.getMap();
		container.overlayLayout.attach(container.mapView);
		container.setGesturesEnabled(container.gesturesEnabled);
		container.onMapViewInitialized();
		container.postDelayed(new RemainingCoverRunnable(this, session), 500);
	}
}
