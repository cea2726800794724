/*
 * Callback run when a friend-list load finishes: it first stops the pull-to-refresh animation and
 * refreshes the empty view, whatever the outcome, then reloads the friends on success or shows an
 * error on failure.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.callback.TriFilter;

/**
 * 好友列表加载完成时的监听器
 */
final class FriendsListLoadListener
        implements TriFilter {
    private final FriendsListActivity activity;

    FriendsListLoadListener(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(Object result, Object error, Object code) {
        // The result is cast to Boolean; a null result skips both branches, and a failure whose
        // error is not a Throwable shows nothing.
        Boolean success = (Boolean) result;
        if (activity.friendsListView != null) {
            activity.friendsListView.stopRefreshing(true);
        }
        if (activity.emptyScrollView != null) {
            activity.emptyScrollView.refresh();
        }
        if (success != null) {
            if (success) {
                FriendsListActivity.reloadFriends(activity);
            } else if (error != null && error instanceof Throwable) {
                ErrorMessenger.showError(activity.activity, R.string.msg_fail_friends_list, (Throwable) error);
            }
        }
        return false;
    }
}
