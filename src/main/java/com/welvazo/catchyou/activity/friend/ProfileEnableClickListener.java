/*
 * Click listener that calls respondFriendRequest(true) on the profile screen, while
 * ProfileDisableClickListener passes false.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

final class ProfileEnableClickListener implements View.OnClickListener {

    ProfileEnableClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.respondFriendRequest(true);
    }

    final ProfileActivity activity;
}
