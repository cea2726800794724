/*
 * Writes user_id, match_by and message into a bundle for a match message call. match_by goes out
 * as Integer.MIN_VALUE if it was never set.
 */
package com.welvazo.catchyou.api.match;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class MatchMessageRequest extends BundleWriter {
    public String userId;

    public int matchBy = Integer.MIN_VALUE;
    public String message;

    @Override
    public final Bundle toBundle() {
        Bundle params = createBundle(3);
        putString(params, "user_id", userId);
        putInt(params, "match_by", matchBy);
        putString(params, "message", message);
        return params;
    }
}
