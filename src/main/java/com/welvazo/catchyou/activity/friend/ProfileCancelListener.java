/*
 * When the dialog it is attached to is cancelled, cancels ProfileActivity's pending task with true
 * as the cancel argument. If there is no pending task, nothing happens.
 */
package com.welvazo.catchyou.activity.friend;

import android.content.DialogInterface;

/**
 * 取消监听器
 */
final class ProfileCancelListener implements DialogInterface.OnCancelListener {

    final ProfileActivity activity;

    ProfileCancelListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.pendingTask != null) {
            activity.pendingTask.cancel(true);
        }
    }
}
