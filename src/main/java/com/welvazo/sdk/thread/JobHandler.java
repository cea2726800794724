/*
 * Passes a finished job's result to the owning job's onResult, on the Looper of the thread that
 * constructed the job.
 */
package com.welvazo.sdk.thread;

import android.os.Handler;
import android.os.Message;

final class JobHandler extends Handler {
	final AsyncJob owner;

	JobHandler(AsyncJob owner) {
		this.owner = owner;
	}

	 @Override
	 public final void handleMessage(Message msg) {
		 // Checked again here because cancel() can run after the worker has already posted its
		 // message, and such a late result is then dropped.
		 if (!owner.isStopped())this.handle_message(msg);
	 }

	private void handle_message(Message msg) {
		Object obj = msg.obj;
		if (msg.what == 0) {// OK
			if (obj == null) {
				owner.onResult(null);
			} else {
				owner.onResult(obj);
			}
		} else if (msg.what == 1) {// nothing is done for this message
			if (obj == null) {
			} else {
			}
		}
	}
}
