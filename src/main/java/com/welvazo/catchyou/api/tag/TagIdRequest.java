/*
 * Sends one "tag_id" string, written as it stands even when it is still null.
 */
package com.welvazo.catchyou.api.tag;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class TagIdRequest extends BundleWriter {
    public String tagId = null;

    @Override
    public final Bundle toBundle() {
        Bundle bundle = createBundle(1);
        putString(bundle, "tag_id", tagId);
        return bundle;
    }

}
