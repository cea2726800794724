/*
 * Given a uid, starts a named background thread that fetches that user's friend ids; accept
 * returns at once, and the outcome arrives later through the handler.
 */
package com.welvazo.friends;

import android.os.Handler;

import com.welvazo.sdk.callback.Filter;
import com.weibo.sdk.android.a_2;

final class FriendIdsUidCallback implements Filter {
	
	private final a_2 auth;
	private final Handler handler;
	
	FriendIdsUidCallback(a_2 auth, Handler handler) {
		this.auth = auth;
		this.handler = handler;
	}
	
	@Override
	public final boolean accept(Object obj) {
		long uid = (Long) obj;
		
		Thread thread = new FriendIdsThread(new FriendListApi(auth), uid, handler);
		thread.setName("friends id api");
		thread.start();
		return false;
	}
}
