// Stand-in for the Weibo Android SDK's entry class (obfuscated name com.weibo.sdk.android.e):
// keeps the app key and redirect url; a(Context, m, g) is the web authorisation dialog, which here
// hands back a token at once, as StubAccount gives it.
package com.weibo.sdk.android;

import android.content.Context;

public class e {

    private static e instance;
    /** redirect url the authorisation page ends on; until a() sets it, one that no page url starts with */
    public static String d = "weibo-redirect://unset";
    /** whether the device is on wifi, set by the app */
    public static boolean f = false;

    /** authorisation page */
    public String b = "https://open.weibo.cn/oauth2/authorize";
    /** app key */
    public String c = "";
    /** the token in use, if any */
    public a_2 e = null;

    public static synchronized e a(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new e();
        }
        instance.c = appKey;
        d = redirectUrl;
        return instance;
    }

    public void a(Context context, m params, g listener) {
        listener.a(StubAccount.authorise());
    }

    /** authorisation with no extra parameters */
    public void a(Context context, g listener) {
        a(context, new m(), listener);
    }
}
