/*
 * Pull-to-refresh listener for the friends list. Each refresh gesture calls reloadFriends on the
 * activity.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

final class FriendsRefreshListener implements RefreshListener {

    final MyFriendsBaseActivity activity;

    FriendsRefreshListener(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reloadFriends();
    }
}
