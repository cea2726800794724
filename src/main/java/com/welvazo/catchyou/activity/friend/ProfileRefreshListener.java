/*
 * Pull-to-refresh listener that reloads the profile by calling ProfileActivity.requestProfile with
 * true on every refresh.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

final class ProfileRefreshListener implements RefreshListener {

    final ProfileActivity activity;

    ProfileRefreshListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestProfile(true);
    }
}
