// Stand-in for the Weibo Android SDK's users API (obfuscated name com.weibo.sdk.android.a.c):
// a(uid, listener) is users/show, answered with the stand-in account's profile.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

public class c extends d {

    public c(com.weibo.sdk.android.a_2 token) {
        super(token);
    }

    public void a(long uid, g listener) {
        if (token == null || !token.a()) {
            listener.a(new l("{\"error\":\"expired_token\",\"error_code\":21327}"));
        } else {
            listener.a("{\"id\":" + uid + ",\"idstr\":\"" + uid + "\",\"screen_name\":\"微博用户" + uid
                    + "\",\"name\":\"微博用户" + uid + "\",\"profile_image_url\":\"\",\"avatar_large\":\"\"}");
        }
    }
}
