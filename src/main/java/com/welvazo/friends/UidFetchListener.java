/*
 * Handles the uid lookup response: a positive uid is saved to WeiboSession and handed to the
 * waiting callback, while anything else becomes an error for the wrapped listener.
 */
package com.welvazo.friends;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.weibo.WeiboSession;
import com.welvazo.social.weibo.model.UidResult;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

final class UidFetchListener implements g {
	
	private final g listener;
	private final Filter uidCallback;
	
	UidFetchListener(g listener, Filter callback) {
		this.listener = listener;
		this.uidCallback = callback;
	}
	
	@Override
	public final void a(l error) {
		String message = "onError:" + error;
		Logger.logMarker();
		this.listener.a(error);
	}
	
	@Override
	public final void a(String response) {
		String message = "onComplete:" + response;
		Logger.logMarker();
		try {
			UidResult uidResult = new UidResult(response);
			if (uidResult.uid > 0) {
				// Saving first lets later fetchUidThen calls skip the lookup.
				WeiboSession.saveUid(uidResult.uid);
				this.uidCallback.accept(uidResult.uid);
			} else {
				this.listener.a(new l("Fail to get uid"));
			}
		} catch (Exception e) {
			// Exceptions from parsing or from the callback itself all reach the listener, wrapped
			// in l when needed.
			if (e instanceof l) {
				this.listener.a((l) e);
			} else {
				this.listener.a(new l(e));
			}
		}
	}
}
