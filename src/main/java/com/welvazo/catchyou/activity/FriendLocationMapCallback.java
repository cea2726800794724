/*
 * Links the map container back to the activity: reset reloads the friend list, showMessage
 * retitles the screen for a user id, and getActivity returns the host.
 */
package com.welvazo.catchyou.activity;

import android.app.Activity;

import com.welvazo.catchyou.amapv2.view.branch.ContainerHost;

final class FriendLocationMapCallback implements ContainerHost {
    final FriendLocationActivity activity;

    FriendLocationMapCallback(final FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void reset() {
        activity.loadVisibleFriends();
    }

    @Override
    public final void showMessage(final String userId) {
        activity.setTitleForUser(userId);
    }

    @Override
    public final Activity getActivity() {
        return activity;
    }

}
