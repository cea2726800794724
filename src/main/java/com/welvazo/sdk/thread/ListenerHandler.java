package com.welvazo.sdk.thread;

import android.os.Handler;
import android.os.Message;

/**
 * Runs a daemon listener on the thread that made its entry: each message hands the entry's
 * payload to its listener.
 */
final class ListenerHandler extends Handler {

	private final ListenerEntry entry;

	ListenerHandler(ListenerEntry entry) {
		this.entry = entry;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (entry.listener != null) {
			entry.listener.accept(entry.payload);
		}
	}
}
