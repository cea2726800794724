/*
 * Saves the received uid to WeiboSession and posts it to the handler as a result; no friend data
 * is fetched here.
 */
package com.welvazo.friends;

import android.os.Handler;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.weibo.WeiboSession;

final class UidSaveCallback implements Filter {
	
	private final Handler handler;
	
	UidSaveCallback(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public final boolean accept(Object obj) {
		Long uid = (Long) obj;
		WeiboSession.saveUid(uid.longValue());

		ResultDispatcher.postResult(handler, uid);
		
		return false;
	}
}
