/*
 * Timer task that runs a Condition on the Timer's own thread; repeating is always false here, so
 * the first run also cancels the Timer.
 */
package com.welvazo.sdk.util;

import com.welvazo.sdk.callback.Condition;

import java.util.Timer;
import java.util.TimerTask;

final class TimerCallbackTask extends TimerTask {

	private final Condition callback;

	private final boolean repeating;

	private final Timer timer;

	TimerCallbackTask(final Condition callback, final Timer timer) {
		this.callback = callback;
		this.repeating = false;
		this.timer = timer;
	}

	@Override
	public final void run() {
		callback.check();
		if (!repeating) {
			this.timer.cancel();
		}
	}
}
