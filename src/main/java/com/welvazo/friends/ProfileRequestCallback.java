/*
 * On receiving a uid, passes it with the stored listener to c.a, built from auth; in the shown
 * flow that listener is ParsedResultListener.
 */
package com.welvazo.friends;

import com.welvazo.sdk.callback.Filter;
import com.weibo.sdk.android.a.c;
import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.net.g;

final class ProfileRequestCallback implements Filter {
	
	private final a_2 auth;
	private final g listener;
	
	ProfileRequestCallback(a_2 auth, g listener) {
		this.auth = auth;
		this.listener = listener;
	}
	
	@Override
	public final boolean accept(Object obj) {
		long uid = (Long) obj;
		new c(auth).a(uid, listener);
		return false;
	}
}
