// Stand-in for the Weibo Android SDK's single-sign-on handler (obfuscated name
// com.weibo.sdk.android.b.a). As with the Weibo client present, sign-in is granted at once for the
// stand-in account (StubAccount); a result the app's own web view returns (extras with access_token)
// is handed on as well.
package com.weibo.sdk.android.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.StubAccount;
import com.weibo.sdk.android.e;
import com.weibo.sdk.android.g;

public class a_2 {

    private final Activity activity;
    private final e weibo;
    private g listener;

    public a_2(Activity activity, e weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    public void a(g listener) {
        this.listener = listener;
        listener.a(StubAccount.authorise());
    }

    public void a(int requestCode, int resultCode, Intent data) {
        if (listener == null || data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (resultCode == Activity.RESULT_OK && extras != null && extras.getString("access_token") != null) {
            listener.a(extras);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.a();
        }
    }
}
