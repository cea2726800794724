/*
 * Sends a single "fields" integer built as a bit mask. buildFields must run before toBundle, or
 * "fields" goes out as Integer.MIN_VALUE.
 */
package com.welvazo.catchyou.api.profile;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class FieldsFlagRequest extends BundleWriter {
    int fields = Integer.MIN_VALUE;

    @Override
    public final Bundle toBundle() {
        Bundle bundle = createBundle(1);
        putInt(bundle, "fields", fields);
        return bundle;
    }

    public final void buildFields() {
        // combine the requested field flags into one bit mask
        final int fieldFlags[] = {2, 4};

        // ORing the flags 2 and 4 gives 6.
        int f = 0;
        for (int i = 0; i < fieldFlags.length; i++) f |= fieldFlags[i];
        fields = f;
    }

}
