/*
 * Handles a user profile response: the body is parsed into a WeiboFriend and posted as a result,
 * while a network error or parse failure is posted as an error.
 */
package com.welvazo.friends;

import android.os.Handler;

import com.welvazo.sdk.util.Logger;
import com.welvazo.social.weibo.model.WeiboFriend;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

final class ParsedResultListener implements g {
	
	private final Handler handler;
	
	ParsedResultListener(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void a(l error) {
		ResultDispatcher.postError(handler, error);
	}
	
	@Override
	public final void a(String response) {
		String message = "onComplete:" + response;
		Logger.logMarker();

		WeiboFriend person;
		try {
			person = new WeiboFriend(response);
		} catch (Exception e) {
			// Other exceptions are wrapped in a new l, so every failure takes the same error path.
			if (e instanceof l) {
				this.a((l) e);
			} else {
				this.a(new l(e));
			}
			return;
		}
		ResultDispatcher.postResult(this.handler, person);
	}
}
