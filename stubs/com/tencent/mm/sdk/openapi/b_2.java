// Stand-in for the WeChat SDK's API interface (obfuscated name com.tencent.mm.sdk.openapi.b).
package com.tencent.mm.sdk.openapi;

public interface b_2 {
    /** registers the app id */
    boolean a(String appId);

    /** sends a request to WeChat */
    boolean a(d request);
}
