/*
 * Sends a decision on a request as user_id, request_id and an integer action.
 */
package com.welvazo.catchyou.api.match;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class RequestActionRequest extends BundleWriter {
    /**
     * The action values defined here are 0 for deny and 1 for allow. An unset action is written
     * unchanged as Integer.MIN_VALUE.
     */
    public static int ACTION_DENY = 0;
    public static int ACTION_ALLOW = 1;

    public String userId;
    public String requestId;
    public int action = Integer.MIN_VALUE;

    @Override
    public final Bundle toBundle() {
        Bundle params = createBundle(3);
        putString(params, "user_id", userId);
        putString(params, "request_id", requestId);
        putInt(params, "action", action);
        return params;
    }
}
