/*
 * Sends a list of match ids as one comma-joined "match_ids" string together with an integer
 * "match_by".
 */
package com.welvazo.catchyou.api.match;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.util.ResourceUtil;

import java.util.ArrayList;

public final class MatchIdsRequest extends BundleWriter {
    public ArrayList matchIds = null;
    public int matchBy = Integer.MIN_VALUE;

    @Override
    public final Bundle toBundle() {
        Bundle bundle = createBundle(2);
        // match_ids is left out when the joined result is null or empty, so only match_by is sent
        // in that case.
        final String idsStr = ResourceUtil.joinList(matchIds, ",");
        if (idsStr != null && idsStr.length() > 0) {
            putString(bundle, "match_ids", idsStr);
        }
        // match_by is always written, even when it is still Integer.MIN_VALUE.
        putInt(bundle, "match_by", matchBy);
        return bundle;
    }
}
