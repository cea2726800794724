// Stand-in for the WeChat SDK's API factory (obfuscated name com.tencent.mm.sdk.openapi.e). The API it
// makes accepts the registration and every share request that carries a message.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class e {

    public static b_2 a(Context context, String appId) {
        return new b_2() {
            private String registered;

            @Override
            public boolean a(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean a(d request) {
                return registered != null && request != null && request.b != null;
            }
        };
    }
}
