/*
 * Bridges the duration picker's result to submitPermission. It holds the request context and
 * forwards the start and end times from RemainingTimeCallback.
 */
package com.welvazo.catchyou.dialog;

import android.content.Context;

import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.uisdk.dialog.LoadingIndicator;

final class ShareCallback implements BiFilter {
    private final Context context;
    private final String key;
    private final User user;
    private final Filter callback;
    private final LoadingIndicator dialog;
    private final String note;

    ShareCallback(Context context, String key, User user, Filter callback, LoadingIndicator dialog, String note) {
        this.context = context;
        this.key = key;
        this.user = user;
        this.callback = callback;
        this.dialog = dialog;
        this.note = note;
    }

    @Override
    public final boolean accept(Object objectA, Object objectB) {
        // Both objects must be Long, because RemainingTimeCallback passes boxed long seconds. key
        // is sent as the user id and note as the permission id, so a null note makes the request a
        // settings edit. The method always returns false.
        PermissionHelper.submitPermission(context, key, user, callback, (Long) objectA, (Long) objectB, dialog, note);
        return false;
    }
}
