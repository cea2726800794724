/*
 * Handles the reply to saving a relation note. Every outcome dismisses loadingDialog, and errors
 * show the failure message. Success stores the note on the in-memory profile, copies the note and
 * its pinyin into the local user table, broadcasts a relation change and updates the title.
 */
package com.welvazo.catchyou.activity.friend;

import android.content.ContentValues;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.db.ExternalDatabase;

final class ProfileNoteRequestCallback extends ApiCallback {
    ProfileNoteRequestCallback(final ProfileActivity activity, final String note) {
        this.activity = activity;
        this.note = note;
    }

    @Override
    public final void onApiError(final SdkException error) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_note, error);
    }

    @Override
    public final void onSuccess(final ResultCallback result) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_relation_note);
        if (activity.userProfile != null) {
            // This runs before the database write below, which reads the note values back from
            // this same profile object.
            activity.userProfile.setRelationText(note);
        }

        User user = activity.userProfile;
        if (user != null) {
            ExternalDatabase databaseHelper = UserDao.openDb();
            // If the database does not open, the local row keeps the old note, but the broadcast
            // and the title update still run.
            if (databaseHelper.openReadable()) {
                String userId = user.userId;
                String[] selectionArgs = new String[] {userId};
                ContentValues contentValues = new ContentValues(2);
                contentValues.put("note", user.getRelationNote());
                contentValues.put("note_pinyin", user.getRelationPinyin());
                databaseHelper.update("user", contentValues, "user_id=?", selectionArgs);
                databaseHelper.close();
            }
        }

        // 8000 is the change code for this broadcast. The delete and mark replies send 1001 and
        // 3000 instead.
        AppBroadcasts.sendFriendRelationChanged(8000, activity.userId);
        // The title updates last, after both the profile and the local row hold the new note.
        activity.updateTitle();
    }

    @Override
    public final void onFailure(final Throwable throwable) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_note, throwable);
    }

    final ProfileActivity activity;
    private final String note;
}
