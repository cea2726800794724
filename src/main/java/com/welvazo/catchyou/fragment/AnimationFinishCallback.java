/*
 * Map-state listener that PendingSnapshotTask passes to focusUser. Whichever of onStart or onEnd
 * the map calls, it asks the shared UserLocationHelper for a snapshot for the held listener.
 */
package com.welvazo.catchyou.fragment;

import android.util.Log;

import com.welvazo.map.model.BitmapListener;
import com.welvazo.map.model.MapStateListener;

final class AnimationFinishCallback implements MapStateListener {
	final UserLocationHelper helper;
	private final BitmapListener listener;

	AnimationFinishCallback(UserLocationHelper helper, BitmapListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void onStart() {
		Log.v("BackgroundMapHelper", "onFinish: animation finish");
		helper.takeSnapshot(listener);
	}

	@Override
	public void onEnd() {
		Log.e("BackgroundMapHelper", "snapshotUserLocationInner: animation cancelled, pls notice this");
		helper.takeSnapshot(listener);
	}
}
