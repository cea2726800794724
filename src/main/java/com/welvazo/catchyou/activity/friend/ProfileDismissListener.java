package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.ActionListener;

/**
 * Dialog listener whose retry action dismisses the profile. Hiding the dialog does nothing.
 */
final class ProfileDismissListener implements ActionListener {

    final ProfileActivity activity;

    ProfileDismissListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        ProfileActivity.dismissProfile(activity);
    }

    @Override
    public void onHide() {

    }
}
