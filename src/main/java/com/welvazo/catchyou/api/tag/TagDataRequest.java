/*
 * Lets a Tag write its own entries into the bundle. When no tag is set, the bundle is returned
 * without any entries.
 */
package com.welvazo.catchyou.api.tag;

import android.os.Bundle;

import com.welvazo.catchyou.model.Tag;
import com.welvazo.sdk.core.BundleWriter;

public final class TagDataRequest extends BundleWriter {
    public Tag tagData = null;

    @Override
    public final Bundle toBundle() {
        Bundle bundle = createBundle(10);
        final Tag tag = tagData;
        if (tag != null) {
            tag.writeToBundle(bundle);
        }
        return bundle;
    }
}
