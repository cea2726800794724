package com.welvazo.catchyou.api.tag;

import android.os.Bundle;

import com.welvazo.catchyou.model.Tag;
import com.welvazo.sdk.core.BundleWriter;

public final class TagEntryRequest extends BundleWriter {
    public Tag tagData = null;

    @Override
    public final Bundle toBundle() {
        // A null tagData yields an empty bundle. Otherwise Tag.writeToBundle fills it.
        Bundle bundle = createBundle(9);
        final Tag tag = tagData;
        if (tag != null) {
            tag.writeToBundle(bundle);
        }
        return bundle;
    }
}
