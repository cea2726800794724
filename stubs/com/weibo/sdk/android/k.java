// Stand-in for the Weibo Android SDK's dialog error (obfuscated name com.weibo.sdk.android.k).
package com.weibo.sdk.android;

public class k extends Throwable {
    public k(String message) {
        super(message);
    }
}
