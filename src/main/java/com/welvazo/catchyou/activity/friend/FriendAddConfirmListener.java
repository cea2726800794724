/*
 * Handles a Boolean confirmation for FriendAddActivity. On true it refreshes the bind status and
 * then runs the optional follow-up condition. On false it does nothing.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.callback.Filter;

final class FriendAddConfirmListener implements Filter {

    final FriendAddActivity activity;
    private final Condition callback;

    FriendAddConfirmListener(FriendAddActivity activity, Condition callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public boolean accept(Object o) {
        boolean isOK = (Boolean) o;
        if (isOK) {
            activity.refreshBindStatus();
            // A null follow-up is skipped, and check's result is discarded.
            if (callback != null) {
                callback.check();
            }
        }
        return false;
    }
}
