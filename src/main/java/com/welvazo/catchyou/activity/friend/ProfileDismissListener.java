/*
 * Confirm-dialog listener whose positive button calls ProfileActivity.removeFriend. The negative
 * button leaves the relation unchanged.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class ProfileDismissListener implements ConfirmDialogListener {

    final ProfileActivity activity;

    ProfileDismissListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.removeFriend();
    }

    @Override
    public void onNegativeClick() {

    }
}
