/*
 * Relays the outcome of a status send to the handler: the raw response string as a result message,
 * and an l error as an error message.
 */
package com.welvazo.friends;

import android.os.Handler;

import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

final class StatusSendCallback implements g {
	
	final StatusSendThread thread;
	private final Handler handler;
	
	StatusSendCallback(StatusSendThread thread, Handler handler) {
		this.thread = thread;
		this.handler = handler;
	}
	
	@Override
	public final void a(l error) {
		ResultDispatcher.postError(handler, error);
	}
	
	@Override
	public final void a(String response) {
		ResultDispatcher.postResult(handler, response);
	}
}
