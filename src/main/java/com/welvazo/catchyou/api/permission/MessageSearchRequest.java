/*
 * Builds a message search bundle from a user_id, a message text and a time window.
 */
package com.welvazo.catchyou.api.permission;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class MessageSearchRequest extends BundleWriter {
    public String userId = null;
    public String message = null;
    /**
     * Both time bounds default to -1 and are written as they are when the caller leaves them
     * unset.
     */
    public long timeStart = -1;
    public long timeEnd = -1;

    @Override
    public final Bundle toBundle() {
        Bundle bundle = createBundle(4);
        putString(bundle, "user_id", userId);
        putString(bundle, "message", message);
        putLong(bundle, "time_start", timeStart);
        putLong(bundle, "time_end", timeEnd);
        return bundle;
    }

}
