/*
 * Confirm-dialog listener whose positive button hands control to
 * FriendAddActivity.handleDialogConfirm. The negative button does nothing.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class FriendAddRefreshListener implements ConfirmDialogListener {

    final FriendAddActivity activity;

    FriendAddRefreshListener(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        FriendAddActivity.handleDialogConfirm(activity);
    }

    @Override
    public void onNegativeClick() {

    }
}
