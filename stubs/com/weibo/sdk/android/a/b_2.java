// Stand-in for the Weibo Android SDK's statuses API (obfuscated name com.weibo.sdk.android.a.b):
// a(text, picPath, listener) posts a status (with a picture if the file exists); the stand-in
// accepts it and answers with the new status.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.StubAccount;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

import org.json.JSONObject;

public class b_2 extends d {

    public b_2(com.weibo.sdk.android.a_2 token) {
        super(token);
    }

    public void a(String text, String picPath, g listener) {
        if (token == null || !token.a()) {
            listener.a(new l("{\"error\":\"expired_token\",\"error_code\":21327}"));
            return;
        }
        try {
            JSONObject status = new JSONObject();
            status.put("id", System.currentTimeMillis());
            status.put("text", text);
            status.put("uid", StubAccount.uid());
            if (picPath != null && new java.io.File(picPath).isFile()) {
                status.put("original_pic", picPath);
            }
            listener.a(status.toString());
        } catch (org.json.JSONException e) {
            listener.a(new l(e));
        }
    }
}
