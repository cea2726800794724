/*
 * Confirm dialog listener for the profile screen. The positive button adds the user to the
 * blacklist through the activity, and the negative button does nothing.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class ProfileDialogCallback implements ConfirmDialogListener {
    ProfileDialogCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNegativeClick() {

    }

    @Override
    public final void onPositiveClick() {
        activity.addToBlacklist();
    }

    final ProfileActivity activity;
}
