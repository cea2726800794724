package com.welvazo.catchyou.activity.my;

import com.welvazo.uisdk.dialog.DialogCallback;

final class MyActivityLoadCallback implements DialogCallback {

    final MyActivity activity;

    MyActivityLoadCallback(MyActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming reloads the user profile; cancelling does nothing.
     */
    @Override
    public void onConfirm() {
        activity.loadUserProfile();
    }

    @Override
    public void onCancel() {

    }
}
