/*
 * Used by the uid-based friend-id flow: request errors are forwarded to the handler as error
 * messages, while a successful response only triggers the logger marker and posts nothing.
 */
package com.welvazo.friends;

import android.os.Handler;

import com.welvazo.sdk.util.Logger;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

final class ErrorForwardListener implements g {
	
	private final Handler handler;
	
	ErrorForwardListener(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 这里认为msg所有的处理都在外面。
	 */
	@Override
	public final void a(l error) {
		ResultDispatcher.postError(handler, error);
	}
	
	@Override
	public final void a(String response) {
		String message = "onComplete:" + response;
		Logger.logMarker();
	}
}
