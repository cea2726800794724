// Part of the Weibo SDK stand-in (no counterpart in the SDK): the one signed-in Weibo account the
// stand-in knows. Its uid comes from the system property weibo.stub.uid (default 1000001).
package com.weibo.sdk.android;

import android.os.Bundle;

public final class StubAccount {

    private StubAccount() {
    }

    public static long uid() {
        return Long.getLong("weibo.stub.uid", 1000001L);
    }

    /** the reply of a granted authorisation: access_token, expires_in (s), uid */
    public static Bundle authorise() {
        Bundle values = new Bundle();
        values.putString("access_token", "wb-" + uid() + "-" + Long.toHexString(System.nanoTime()));
        values.putString("expires_in", "604800");
        values.putString("uid", String.valueOf(uid()));
        return values;
    }
}
