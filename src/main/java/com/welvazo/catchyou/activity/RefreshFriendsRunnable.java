/*
 * Calls loadVisibleFriends on the activity. FriendLocationActivity queues it with runWhenMapReady.
 */
package com.welvazo.catchyou.activity;

final class RefreshFriendsRunnable implements Runnable {
    final FriendLocationActivity activity;

    RefreshFriendsRunnable(final FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadVisibleFriends();
    }
}
