/*
 * Packs one user's notification setting: a notify value plus start and end times.
 */
package com.welvazo.catchyou.api.permission;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class NotifySettingRequest extends BundleWriter {
    public String userId = null;
    public int notify = Integer.MIN_VALUE;
    /**
     * Unset bounds go out as Long.MIN_VALUE and an unset notify as Integer.MIN_VALUE, because
     * toBundle writes each field without checking it.
     */
    public long timeStart = Long.MIN_VALUE;
    public long timeEnd = Long.MIN_VALUE;

    @Override
    public final Bundle toBundle() {
        Bundle bundle = createBundle(4);
        putString(bundle, "user_id", userId);
        putInt(bundle, "notify", notify);
        putLong(bundle, "time_start", timeStart);
        putLong(bundle, "time_end", timeEnd);
        return bundle;
    }
}
