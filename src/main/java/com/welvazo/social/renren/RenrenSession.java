package com.welvazo.social.renren;

import com.welvazo.social.AccountSession;

/**
 * The stored Renren sign-in: token from the OAuth redirect, then the profile from users.getInfo.
 */
public final class RenrenSession extends AccountSession {

	public static RenrenSession instance = new RenrenSession();

	public RenrenSession() {
		super("com_renren_session");
	}

	/**
	 * Called by the logout reset (AccountManager.initModules): ends the Renren sign-in, as
	 * WeiboSession.clearSession does for Weibo, and tells whether that succeeded.
	 */
	public static boolean clearSession() {
		return instance.clear();
	}

	public static boolean isValid() {
		return instance.hasValidToken();
	}

	public static boolean storeToken(String token, long expiresInSeconds) {
		long expires = expiresInSeconds > 0 ? System.currentTimeMillis() + expiresInSeconds * 1000L : 0;
		return instance.saveToken(token, expires);
	}

	public static boolean storeProfile(long uid, String name, String avatarUrl) {
		return instance.saveProfile(uid, name, avatarUrl);
	}

	public static long currentUserId() {
		return instance.getUid();
	}

	public static String currentToken() {
		return instance.getString2("token");
	}

	public static String currentName() {
		return instance.getString2("name");
	}

	public static String currentPhoto() {
		return instance.getString2("photo");
	}
}
