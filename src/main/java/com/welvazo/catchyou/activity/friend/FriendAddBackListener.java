/*
 * Confirm-dialog listener whose positive button asks FriendAddActivity to bind Renren, handing
 * over the follow-up condition stored at construction. The negative button does nothing.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class FriendAddBackListener implements ConfirmDialogListener {
    final FriendAddActivity activity;
    private final Condition callback;

    FriendAddBackListener(FriendAddActivity activity, Condition callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPositiveClick() {
        activity.bindRenren(callback);
    }

    @Override
    public void onNegativeClick() {

    }
}
