/*
 * Runs a Condition on the handler's Looper thread each time a message arrives, ignoring its
 * result; when not repeating, it cancels the Timer after the first message.
 */
package com.welvazo.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.callback.Condition;

import java.util.Timer;

final class TimerCallbackHandler extends Handler {
	private final Condition callback;

	private final boolean repeating;

	private final Timer timer;

	TimerCallbackHandler(Condition callback, boolean repeating, Timer timer) {
		this.callback = callback;
		this.repeating = repeating;
		this.timer = timer;
	}

	@Override
	public final void handleMessage(Message msg) {
		callback.check();
		if (!repeating) {
			timer.cancel();
		}
	}
}
