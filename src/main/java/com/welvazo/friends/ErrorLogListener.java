/*
 * Used by the friend-id flow: request errors go to the handler as error messages, and on success
 * it only calls the logger marker, so nothing is posted.
 */
package com.welvazo.friends;

import android.os.Handler;

import com.welvazo.sdk.util.Logger;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

final class ErrorLogListener implements g {

	private final Handler handler;

	ErrorLogListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void a(l e) {
		ResultDispatcher.postError(handler, e);
	}

	@Override
	public final void a(String response) {
		String message = "onComplete:" + response;
		Logger.logMarker();
	}
}
