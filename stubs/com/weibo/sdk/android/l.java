// Stand-in for the Weibo Android SDK's exception (obfuscated name com.weibo.sdk.android.l).
// getMessage() carries the server's error JSON where there is one.
package com.weibo.sdk.android;

public class l extends Exception {
    public l(String message) {
        super(message);
    }

    public l(Exception cause) {
        super(cause);
    }
}
