/*
 * Relays the end of an AMap camera animation to a MapStateListener: a finished animation calls
 * onStart, and a cancelled one calls onEnd.
 */
package com.welvazo.map.impl.amap;

import com.amap.api.maps.AMap.CancelableCallback;
import com.welvazo.map.model.MapStateListener;

final class CameraCallback implements CancelableCallback {
	final AmapLayout layout;

	private final MapStateListener callback;

	CameraCallback(AmapLayout layout, MapStateListener callback) {
		this.layout = layout;
		this.callback = callback;
	}

	@Override
	public final void onCancel() {
		callback.onEnd();
	}

	@Override
	public final void onFinish() {
		callback.onStart();
	}
}
