package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.InputCallback;

final class ProfileNameCallback implements InputCallback {
    ProfileNameCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onInput(final String text) {
        // Entered name goes to applyName unchanged. Cancelling the dialog does nothing.
        ProfileActivity.applyName(activity, text);
    }

    final ProfileActivity activity;
}
