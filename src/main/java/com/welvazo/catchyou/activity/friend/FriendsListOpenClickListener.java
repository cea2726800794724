/*
 * Click listener that opens the friend location screen through Navigator, no matter which view was
 * clicked.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

final class FriendsListOpenClickListener implements View.OnClickListener {
    FriendsListOpenClickListener(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        Navigator.openFriendLocationNow(activity);
    }

    final FriendsListActivity activity;
}
