/*
 * Per-listener schedule record kept by the daemon thread; dispatch posts message 0 to this entry's
 * own handler.
 */
package com.welvazo.sdk.thread;

import android.os.Handler;

import com.welvazo.sdk.callback.Filter;

final class ListenerEntry {
	String name = null;
	Filter listener = null;
	Object payload = null;
	
	long startTime = 0;
	long intervalMillis = 5000;// wait time in millisecond
	/**
	 * Zero makes the daemon's first pass dispatch this entry at once.
	 */
	long lastRunTime = 0;
	int runCount = 0;
	
	private Handler handler = new ListenerHandler(this);
	
	public final void dispatch() {
		this.handler.sendEmptyMessage(0);
		return;
	}
}
