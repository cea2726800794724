/*
 * Handles the reply to saving the nearby setting. Every outcome first dismisses submitDialog, and
 * errors show the failure message with the error. Success shows a confirmation and writes the
 * profile's current flag into the local user table.
 */
package com.welvazo.catchyou.activity.friend;

import android.content.ContentValues;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.db.ExternalDatabase;

/**
 * Description: ApiCallback for nearby setting
 */
final class NearbySettingRequestCallback extends ApiCallback {

    NearbySettingRequestCallback(final NearbySettingActivity activity) {
        this.activity = activity;
    }

    /**
     * If error occurs
     */
    @Override
    public final void onApiError(final SdkException error) {
        // dismiss dialog
        activity.submitDialog.dismiss();

        // display error message
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_modify_nearby_setting, error);
    }

    /**
     * If setting success
     */
    @Override
    public final void onSuccess(final ResultCallback result) {
        // dismiss dialog
        activity.submitDialog.dismiss();

        // display success message
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_modify_nearby_setting);

        // save new setting to local for fast response.
        User userProfile = activity.userProfile;
        // Without a profile the server change still stands, but nothing is written locally.
        if (userProfile != null) {
            ExternalDatabase databaseHelper = UserDao.openDb();
            // If the database does not open, the local row keeps its old value and no error is
            // shown.
            if (databaseHelper.openReadable()) { // connect database
                String userId = userProfile.userId;
                String[] selectionArgs = new String[] {userId};
                ContentValues contentValues = new ContentValues(1);
                // Only the notify column changes. Its value comes from isRelationOn() on the
                // in-memory profile at the time the reply arrives.
                contentValues.put("notify", userProfile.isRelationOn());
                // Rows are matched on user_id through a selection argument rather than by building
                // the id into the SQL text.
                databaseHelper.update("user", contentValues, "user_id=?", selectionArgs);
                databaseHelper.close();
            }
        }
    }

    /**
     * If error occurs.
     */
    @Override
    public final void onFailure(final Throwable error) {
        // dismiss dialog
        activity.submitDialog.dismiss();

        // display error message
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_modify_nearby_setting, error);
    }

    final NearbySettingActivity activity;
}
