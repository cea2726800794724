// Stand-in for the Weibo Android SDK's authorisation listener (obfuscated name com.weibo.sdk.android.g).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface g {
    /** authorised: access_token, expires_in */
    void a(Bundle values);

    void a(l error);

    void a(k dialogError);

    /** cancelled */
    void a();
}
