/*
 * Packs a user_id and a note text into a bundle. Both public fields are written as they stand,
 * including null.
 */
package com.welvazo.catchyou.api.match;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class NoteRequest extends BundleWriter {
    public String userId;
    public String note;

    @Override
    public final Bundle toBundle() {
        Bundle params = createBundle(2);
        putString(params, "user_id", userId);
        putString(params, "note", note);
        return params;
    }
}
