/*
 * Second step after CreateMapViewRunnable, run 500 ms later: it calls onMapShown again and removes
 * the container's cover only if the show session is still current.
 */
package com.welvazo.catchyou.amapv2.view;

import android.util.Log;

final class RemainingCoverRunnable implements Runnable {
	final CreateMapViewRunnable createTask;
	
	private final int session;

	RemainingCoverRunnable(CreateMapViewRunnable createMapViewRunnable, int session) {
		this.createTask = createMapViewRunnable;
		this.session = session;
	}

	@Override
	public final void run() {
		createTask.container.onMapShown();
		if (session != createTask.container.showCount) {
			Log.e("MapViewContainer", "createMapView: invald session, quit. Remaining cover.");
			return;
		}
		createTask.container.removeCover();
	}
}
