/*
 * Polls the map fragment on the layout's message queue until it yields an AMap, then calls
 * onMapInitialized. Runs stop with a log when there is no fragment or the map already exists.
 */
package com.welvazo.map.impl.amap;

import android.util.Log;

final class InitTrackTask implements Runnable {
	final AmapLayout layout;

	private long delayMs;

	private int attempts;

	private InitTrackTask(AmapLayout layout) {
		this.layout = layout;
		delayMs = 100;
		attempts = 0;
	}

	public final void schedule() {
		layout.removeCallbacks(this);
		layout.postDelayed(this, delayMs);
	}

	@Override
	public final void run() {
		if (layout.mapFragment == null) {
			Log.e("AmapLayout", "can not track map initialization before adding it");
		} else if (layout.aMap != null) {
			Log.e("AmapLayout", "map already initialized");
		} else {
			Log.v("AmapLayout", "tracking map initialization");
			attempts++;
			// The wait grows by 100 ms times the attempt count. Starting at 100, runs post 200,
			// 400 and 700; the fourth run computes 1100, which exceeds 1000, so at most three
			// getMap calls are made, about 1.4 s in all.
			delayMs = delayMs + attempts * 100;
			if (delayMs > 1000) {
				Log.e("AmapLayout", "falied to track map initialization");
			} else {
				layout.aMap = layout.mapFragment.getMap();
				if (layout.aMap != null) {
					Log.v("AmapLayout", "map initialized");
					// With the counters zeroed, a poll after onMapDestroy clears aMap starts with
					// no initial delay.
					delayMs = 0;
					attempts = 0;
					layout.onMapInitialized();
				} else {
					layout.postDelayed(this, delayMs);
				}
			}
		}
	}

	InitTrackTask(AmapLayout layout, byte marker) {
		this(layout);
	}
}
