/*
 * Filter that refreshes a FriendViewHolder from its user info before handing it to the activity's
 * bindItem, so binding sees the current data. It always returns false.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.sdk.callback.Filter;

final class FriendsItemSelectHandler implements Filter {

    final MyFriendsBaseActivity activity;

    FriendsItemSelectHandler(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(Object arg) {
        FriendViewHolder holder = (FriendViewHolder) arg;
        holder.updateFromUserInfo();
        activity.bindItem(holder);
        return false;
    }
}
