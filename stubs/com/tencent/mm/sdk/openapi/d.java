// Stand-in for the WeChat SDK's send-message request (obfuscated name com.tencent.mm.sdk.openapi.d):
// a transaction id, b message, c_3 scene (0 chat, 1 moments).
package com.tencent.mm.sdk.openapi;

public class d {
    public String a;
    public WXMediaMessage b;
    public int c_3;
}
