/*
 * Condition that calls FriendAddActivity.inviteOther each time it is checked and always reports
 * false to its caller.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Condition;

final class FriendAddOtherListener implements Condition {

    final FriendAddActivity activity;

    FriendAddOtherListener(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean check() {
        FriendAddActivity.inviteOther(activity);
        return false;
    }
}
