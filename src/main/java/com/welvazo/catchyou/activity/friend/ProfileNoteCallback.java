/*
 * Input dialog listener that passes the sent text to updateNote on the profile screen. Cancelling
 * does nothing.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.InputDialogListener;

final class ProfileNoteCallback implements InputDialogListener {
    ProfileNoteCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onSend(final String text) {
        activity.updateNote(text);
    }

    final ProfileActivity activity;
}
