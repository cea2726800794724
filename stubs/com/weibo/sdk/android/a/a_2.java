// Stand-in for the Weibo Android SDK's account API (obfuscated name com.weibo.sdk.android.a.a):
// a(listener) is get_uid, answered for the stand-in account.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.StubAccount;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

public class a_2 extends d {

    public a_2(com.weibo.sdk.android.a_2 token) {
        super(token);
    }

    public void a(g listener) {
        if (token == null || !token.a()) {
            listener.a(new l("{\"error\":\"expired_token\",\"error_code\":21327}"));
        } else {
            listener.a("{\"uid\":" + StubAccount.uid() + "}");
        }
    }
}
