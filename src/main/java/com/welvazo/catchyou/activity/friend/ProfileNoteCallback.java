package com.welvazo.catchyou.activity.friend;

import com.welvazo.uisdk.dialog.InputCallback;

final class ProfileNoteCallback implements InputCallback {
    ProfileNoteCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onInput(final String text) {
        // Entered text goes to applyNote unchanged. Cancelling leaves the note as it was.
        ProfileActivity.applyNote(activity, text);
    }

    final ProfileActivity activity;
}
