/*
 * Click listener that calls toggleSwitch on the friends list activity, no matter which view was
 * clicked.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

final class FriendsListRefreshClickListener implements View.OnClickListener {
    FriendsListRefreshClickListener(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.toggleSwitch();
    }

    final FriendsListActivity activity;
}
