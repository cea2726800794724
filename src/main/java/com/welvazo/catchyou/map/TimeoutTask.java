/*
 * A timer task that only posts an empty message from the timer thread, so that TimeoutHandler does
 * the timeout work on its own thread.
 */
package com.welvazo.catchyou.map;

import android.os.Handler;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    final LocationManager2 manager;
    private final Handler handler;

    TimeoutTask(LocationManager2 manager, Handler handler) {
		super();
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.sendEmptyMessage(0);
	}
}
