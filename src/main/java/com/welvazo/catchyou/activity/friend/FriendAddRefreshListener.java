package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.ActionListener;

/**
 * Dialog listener whose retry forwards to handleDialogConfirm. Hiding does nothing.
 */
final class FriendAddRefreshListener implements ActionListener {

    final FriendAddActivity activity;

    FriendAddRefreshListener(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        FriendAddActivity.handleDialogConfirm(activity);
    }

    @Override
    public void onHide() {

    }
}
