/*
 * Stores Weibo account data through one shared WeiboSession, created under the name
 * "com_weibo_sdk_android" given to AccountSession. The static methods delegate to instance.
 * saveCredential passes session.b() and session.d() to saveToken, and loadCredential rebuilds a
 * session from the stored token and expiry time. The remaining methods save or read uid, name and
 * photo, or clear everything.
 */
package com.welvazo.weibo;

import com.welvazo.social.AccountSession;

/**
 * weibo AccountSession
 * 
 */
public final class WeiboSession extends AccountSession {

    public static WeiboSession instance = new WeiboSession();

    public WeiboSession() {
        super("com_weibo_sdk_android");
    }

    public static boolean saveUid(long uid) {
        return instance.putLong("uid", Long.valueOf(uid));
    }

    public static boolean saveCredential(com.weibo.sdk.android.a_2 session) {
        // A null session returns false without touching storage.
        if (session == null) {
            return false;
        }
        return instance.saveToken(session.b(), session.d());
    }

    public static boolean saveAccount(long accountId, String name, String imageUrl) {
        return instance.saveProfile(accountId, name, imageUrl);
    }

    public static com.weibo.sdk.android.a_2 loadCredential() {
        // Always returns a new object filled from whatever is stored, even when nothing has been
        // saved.
        com.weibo.sdk.android.a_2 session = new com.weibo.sdk.android.a_2();
        session.c(instance.getString2("token"));
        session.a(instance.getExpiresTime());
        return session;
    }

    public static long getUid2() {
        return instance.getUid();
    }

    public static String getName() {
        return instance.getString2("name");
    }

    public static String getPhoto() {
        return instance.getString2("photo");
    }

    public static boolean clearSession() {
        return instance.clear();
    }

}
