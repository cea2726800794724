package com.welvazo.catchyou.activity.my;

import com.welvazo.uisdk.dialog.DialogCallback;

final class FriendsBaseActionCallback implements DialogCallback {

    final MyFriendsBaseActivity activity;

    FriendsBaseActionCallback(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming submits the pending changes; cancelling leaves them unsubmitted.
     */
    @Override
    public void onConfirm() {
        activity.submitChanges();
    }

    @Override
    public void onCancel() {

    }
}
