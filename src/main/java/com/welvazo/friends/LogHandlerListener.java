/*
 * Error listener for the bilateral flow's uid lookup: errors go to the handler as error messages,
 * while a successful response only triggers the logger marker.
 */
package com.welvazo.friends;

import android.os.Handler;

import com.welvazo.sdk.util.Logger;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

final class LogHandlerListener implements g {
	
	private final Handler handler;
	
	LogHandlerListener(Handler handler) {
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
