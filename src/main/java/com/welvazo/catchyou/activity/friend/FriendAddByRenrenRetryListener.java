package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.ActionListener;

/**
 * Dialog listener whose retry runs retryMatch. Hiding does nothing.
 */
final class FriendAddByRenrenRetryListener implements ActionListener {

    final FriendAddByRenrenActivity activity;

    FriendAddByRenrenRetryListener(FriendAddByRenrenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        FriendAddByRenrenActivity.retryMatch(activity);
    }

    @Override
    public void onHide() {

    }
}
