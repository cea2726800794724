/*
 * Condition that opens the address book through FriendAddActivity.openAddressBook each time it is
 * checked, and always reports false.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Condition;

final class FriendAddInviteListener implements Condition {

    final FriendAddActivity activity;

    FriendAddInviteListener(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean check() {
        FriendAddActivity.openAddressBook(activity);
        return false;
    }
}
