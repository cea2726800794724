/*
 * Reacts to a Boolean result for FriendAddActivity. Only a true result refreshes the bind status,
 * and it then runs the optional follow-up condition.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.callback.Filter;

final class FriendAddAcceptListener implements Filter {

    final FriendAddActivity activity;
    private final Condition callback;

    FriendAddAcceptListener(FriendAddActivity activity, Condition callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public boolean accept(Object o) {
        boolean isOK = (Boolean) o;
        if (isOK) {
            activity.refreshBindStatus();
            // The follow-up may be null, and whatever check returns is ignored.
            if (callback != null) {
                callback.check();
            }
        }
        return false;
    }
}
