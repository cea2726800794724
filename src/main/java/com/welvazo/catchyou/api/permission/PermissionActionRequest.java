/*
 * Carries an action on one permission as five entries: user_id, permission_id, an integer action
 * and a start and end time.
 */
package com.welvazo.catchyou.api.permission;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

public final class PermissionActionRequest extends BundleWriter {
    public String userId = null;
    public String permissionId = null;
    public int action = Integer.MIN_VALUE;

    /**
     * The time window defaults to Long.MIN_VALUE and action to Integer.MIN_VALUE. toBundle writes
     * all five keys whether or not they were set.
     */
    public long timeStart = Long.MIN_VALUE;
    public long timeEnd = Long.MIN_VALUE;

    @Override
    public final Bundle toBundle() {
        Bundle bundle = createBundle(5);
        putString(bundle, "user_id", userId);
        putString(bundle, "permission_id", permissionId);
        putInt(bundle, "action", action);
        putLong(bundle, "time_start", timeStart);
        putLong(bundle, "time_end", timeEnd);
        return bundle;
    }
}
