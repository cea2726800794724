/*
 * Reads an access token from auth once at construction, for subclasses' requests.
 */
package com.welvazo.friends;

import com.weibo.sdk.android.a_2;

public abstract class BaseApi {
	
	private a_2 auth;
	protected String accessToken;
	
	public BaseApi(a_2 auth) {
		this.auth = auth;
		if (this.auth != null) {
			accessToken = this.auth.b();
		}
	}
	
}
