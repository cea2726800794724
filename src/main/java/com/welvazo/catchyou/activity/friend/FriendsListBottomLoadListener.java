/*
 * Pull-to-load listener for the bottom of the friends list, which starts locating on each refresh.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

final class FriendsListBottomLoadListener implements RefreshListener {

    FriendsListBottomLoadListener(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // false selects the bottom load path of startLocating.
        FriendsListActivity.startLocating(activity, false);
    }

    final FriendsListActivity activity;
}
