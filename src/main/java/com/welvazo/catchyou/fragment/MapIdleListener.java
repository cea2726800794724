/*
 * Mirrors the map's idle state into UserLocationHelper.mapIdle. When the map goes idle, it runs
 * any snapshot that takeSnapshot parked in pendingSnapshot, then clears it so the snapshot fires
 * once.
 */
package com.welvazo.catchyou.fragment;

import android.util.Log;

import com.welvazo.map.model.IdleListener;

final class MapIdleListener implements IdleListener {
	final UserLocationHelper helper;
	MapIdleListener(UserLocationHelper helper){
		this.helper = helper;
	}

	@Override
	public final void onIdleChanged(final boolean isIdle) {
		if(isIdle){
			helper.mapIdle = true;
			if(helper.pendingSnapshot != null){
				Log.v("BackgroundMapHelper", "onMapIdleStateChanged: try pending snapshot");
				helper.layout.snapshot(helper.pendingSnapshot, true);
				helper.pendingSnapshot = null;
			}
		}else{
			helper.mapIdle = false;
		}
	}
}
