/*
 * Each Timer run posts an empty message 1, so the work happens on the handler's thread.
 */
package com.welvazo.sdk.util;

import android.os.Handler;

import java.util.TimerTask;

final class TimerMessageTask extends TimerTask {

	private final Handler handler;

	TimerMessageTask(final Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.sendEmptyMessage(1);
	}
}
