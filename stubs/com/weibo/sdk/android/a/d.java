// Stand-in for the Weibo Android SDK's API base class (obfuscated name com.weibo.sdk.android.a.d).
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.a_2;

public class d {

    protected final a_2 token;

    public d(a_2 token) {
        this.token = token;
    }
}
