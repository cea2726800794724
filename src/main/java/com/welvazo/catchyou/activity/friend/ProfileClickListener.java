/*
 * Click listener that opens ProfileActivity's more menu anchored to the activity's navigation bar
 * container, whatever view was clicked.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

final class ProfileClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreMenu(activity.getNaviBarContainer());
    }
}
