package com.welvazo.social;

import com.welvazo.sdk.util.prefs.SharedPreferencesStore;

/**
 * The stored sign-in of one social network (token, expiry, account id, name, photo) in its own
 * preferences file. clear() is the sign-out.
 */
public class AccountSession extends SharedPreferencesStore {

	public AccountSession(String prefsName) {
		super(prefsName);
	}

	/** @param expiresTime the time the token expires, in ms; 0 means it does not expire */
	public final boolean saveToken(String token, long expiresTime) {
		return putString("token", token) && putLong("expires_time", Long.valueOf(expiresTime));
	}

	public final boolean saveProfile(long accountId, String name, String imageUrl) {
		return putLong("uid", Long.valueOf(accountId)) && putString("name", name)
				&& putString("photo", imageUrl);
	}

	public final long getExpiresTime() {
		return getLong2("expires_time", 0);
	}

	public final long getUid() {
		return getLong2("uid", 0);
	}

	/** true while a token is stored and not expired */
	public final boolean hasValidToken() {
		String token = getString2("token");
		long expires = getExpiresTime();
		return token != null && token.length() > 0
				&& (expires == 0 || System.currentTimeMillis() < expires);
	}
}
