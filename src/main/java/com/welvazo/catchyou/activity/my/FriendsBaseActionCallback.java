/*
 * Confirm-dialog listener for MyFriendsBaseActivity. Confirming submits the pending changes
 * through submitChanges, while cancelling does nothing and leaves the changes unsent.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class FriendsBaseActionCallback implements ConfirmDialogListener {

    final MyFriendsBaseActivity activity;

    FriendsBaseActionCallback(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.submitChanges();
    }

    @Override
    public void onNegativeClick() {

    }
}
