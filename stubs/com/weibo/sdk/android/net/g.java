// Stand-in for the Weibo Android SDK's request listener (obfuscated name com.weibo.sdk.android.net.g).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.l;

public interface g {
    void a(String response);

    void a(l error);
}
