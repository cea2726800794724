/*
 * Filter applied to each FriendViewHolder. It sets a new BoolFriendsCheckedListener on the
 * holder's toggle, which replaces any earlier listener, and always returns false.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.sdk.callback.Filter;

final class BoolFriendsBindHandler implements Filter {

    final MyFriendsBoolBaseActivity activity;

    BoolFriendsBindHandler(MyFriendsBoolBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(Object arg) {
        FriendViewHolder item = (FriendViewHolder) arg;

        // 状态切换
        item.openToggle.setOnCheckedChangeListener(new BoolFriendsCheckedListener(this, item));

        return false;
    }
}
