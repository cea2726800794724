/*
 * Input dialog listener that passes the sent text to sendFriendRequest on the profile screen.
 * Cancelling does nothing.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.InputDialogListener;

final class ProfileNameCallback implements InputDialogListener {
    ProfileNameCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onSend(final String text) {
        activity.sendFriendRequest(text);
    }

    final ProfileActivity activity;
}
