// Stand-in for the Weibo Android SDK's access token class (obfuscated name com.weibo.sdk.android.a).
// Only the members the app calls: token text, expiry time and the validity check.
package com.weibo.sdk.android;

public class a_2 {

    private String token = "";
    private long expiresTime = 0;

    public a_2() {
    }

    /** @param expiresIn lifetime in seconds, as the authorisation reply gives it */
    public a_2(String token, String expiresIn) {
        c(token);
        if (expiresIn != null && expiresIn.length() > 0 && !expiresIn.equals("0")) {
            a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
        }
    }

    /** true when a token is present and not expired */
    public boolean a() {
        return token != null && token.length() > 0
                && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String b() {
        return token;
    }

    public void c(String token) {
        this.token = token;
    }

    public long d() {
        return expiresTime;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
