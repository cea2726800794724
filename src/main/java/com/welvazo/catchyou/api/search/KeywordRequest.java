/*
 * Sends a search "keywords" string, set either through the one-argument constructor or by
 * assigning the field later. The no-argument form leaves it null.
 */
package com.welvazo.catchyou.api.search;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class KeywordRequest extends BundleWriter {
    public String keywords = null;

    public KeywordRequest() {}

    public KeywordRequest(String search) {
        keywords = search;
    }

    @Override
    public final Bundle toBundle() {
        Bundle params = createBundle(1);
        putString(params, "keywords", keywords);
        return params;
    }
}
