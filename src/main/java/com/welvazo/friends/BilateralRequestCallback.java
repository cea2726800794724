/*
 * Receives a uid and starts a named background thread that pages through the bilateral friends
 * list, so results and errors arrive later through the handler.
 */
package com.welvazo.friends;

import android.os.Handler;

import com.welvazo.sdk.callback.Filter;
import com.weibo.sdk.android.a_2;

final class BilateralRequestCallback implements Filter {
	
	private final a_2 auth;
	private final Handler handler;
	
	BilateralRequestCallback(a_2 auth, Handler handler) {
		this.auth = auth;
		this.handler = handler;
	}
	
	@Override
	public final boolean accept(Object obj) {
		// obj must be a Long, or the cast throws ClassCastException.
		long uid = (Long) obj;
		
		// 异步处理请求是 friends list
		Thread thread = new BilateralThread(new FriendListApi(auth), uid, handler);
		thread.setName("friends bilateral api");
		thread.start();
		return false;
	}
}
