/*
 * Timer task that hands each tick to a Handler's thread by posting an empty message with what 1.
 */
package com.welvazo.sdk.util;

import android.os.Handler;

import java.util.TimerTask;

final class TimerMessageSender extends TimerTask {

	private final Handler handler;

	TimerMessageSender(final Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.sendEmptyMessage(1);
	}
}
