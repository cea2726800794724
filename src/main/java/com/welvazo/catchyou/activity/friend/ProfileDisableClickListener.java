/*
 * Click listener that calls respondFriendRequest(false) on the profile screen, while
 * ProfileEnableClickListener passes true.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

final class ProfileDisableClickListener implements View.OnClickListener {

    ProfileDisableClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.respondFriendRequest(false);
    }

    final ProfileActivity activity;
}
