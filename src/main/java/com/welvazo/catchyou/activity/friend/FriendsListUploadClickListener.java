/*
 * Click listener that opens the add-friends screen through Navigator with false as its flag, no
 * matter which view was clicked.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

final class FriendsListUploadClickListener implements View.OnClickListener {
    FriendsListUploadClickListener(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        Navigator.openAddFriends(activity, false);
    }

    final FriendsListActivity activity;
}
