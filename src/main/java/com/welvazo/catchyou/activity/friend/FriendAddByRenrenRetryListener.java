/*
 * Connects the retry dialog of FriendAddByRenrenActivity back to that activity. The listener holds
 * only the activity reference given at construction.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.ConfirmDialogListener;

/**
 * Dialog listener whose retry runs finishWithResult. Hiding does nothing.
 */
final class FriendAddByRenrenRetryListener implements ConfirmDialogListener {

    final FriendAddByRenrenActivity activity;

    FriendAddByRenrenRetryListener(FriendAddByRenrenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        FriendAddByRenrenActivity.finishWithResult(activity);
    }

    @Override
    public void onNegativeClick() {

    }
}
