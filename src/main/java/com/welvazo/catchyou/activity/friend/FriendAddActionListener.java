/*
 * Confirm-dialog listener whose positive button starts Weibo binding for FriendAddActivity and
 * passes along the condition to run afterwards. The negative button does nothing.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class FriendAddActionListener implements ConfirmDialogListener {

    final FriendAddActivity activity;
    private final Condition callback;

    FriendAddActionListener(FriendAddActivity activity, Condition callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPositiveClick() {
        FriendAddActivity.bindWeibo(activity, callback);
    }

    @Override
    public void onNegativeClick() {

    }
}
