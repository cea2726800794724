/*
 * On the handler's Looper thread, passes the stored value to a Filter when a message arrives;
 * repeating is fixed false, so the Timer is cancelled after the first delivery.
 */
package com.welvazo.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.callback.Filter;

import java.util.Timer;

final class TimerListenerHandler extends Handler {
	private final Filter listener;

	private final Object value;

	private final boolean repeating;

	private final Timer timer;

	TimerListenerHandler(Filter listener, Object value, Timer timer) {
		this.listener = listener;
		this.value = value;
		this.repeating = false;
		this.timer = timer;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.listener.accept(this.value);
		if (!repeating) {
			this.timer.cancel();
		}
	}
}
