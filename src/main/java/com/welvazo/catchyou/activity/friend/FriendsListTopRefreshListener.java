/*
 * Pull-to-refresh listener for the top of the friends list, which starts locating on each refresh.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

final class FriendsListTopRefreshListener implements RefreshListener {

    FriendsListTopRefreshListener(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // true selects the top refresh path of startLocating.
        FriendsListActivity.startLocating(activity, true);
    }

    final FriendsListActivity activity;
}
