/*
 * Condition that refreshes the friends list each time it is checked and always answers false.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Condition;

final class FriendsListBackCallback implements Condition {
    FriendsListBackCallback(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean check() {
        activity.refreshList();
        return false;
    }

    final FriendsListActivity activity;
}
