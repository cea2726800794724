package com.welvazo.catchyou.activity.friend;

import android.view.View;

final class ProfileRefreshClickListener implements View.OnClickListener {

    ProfileRefreshClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Set on the add-friend button: any click opens the add-friend dialog, and the clicked view
        // is ignored.
        activity.showAddFriendDialog();
    }

    final ProfileActivity activity;
}
