package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.ConfirmCallback;

final class ProfileDialogCallback implements ConfirmCallback {
    ProfileDialogCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onConfirm() {
        // Only confirmation runs the action, and cancelling changes nothing.
        ProfileActivity.performDialogAction(activity);
    }

    final ProfileActivity activity;
}
