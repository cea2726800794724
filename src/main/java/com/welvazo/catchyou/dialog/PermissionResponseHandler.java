/*
 * Finishes a permission request. Every outcome dismisses the optional loading indicator and shows
 * a message. On success, the user's new start/end times are written into the local user table and
 * the caller's Filter gets true; on an API error or a transport failure it gets false.
 */
package com.welvazo.catchyou.dialog;

import android.content.ContentValues;
import android.content.Context;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.DbBase;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.uisdk.dialog.LoadingIndicator;

final class PermissionResponseHandler extends ApiCallback {
    private final LoadingIndicator progress;
    private final Context context;
    private final Filter callback;
    private final User user;

    PermissionResponseHandler(LoadingIndicator progress, Context context, Filter callback, User user) {
        this.progress = progress;
        this.context = context;
        this.callback = callback;
        this.user = user;
    }

    @Override
    public final void onApiError(SdkException exception) {
        if (progress != null) {
            progress.dismiss();
        }
        ErrorMessenger.showError(context, R.string.msg_fail_permission_edit_or_response, exception);
        if (callback != null) {
            callback.accept(false);
        }
    }

    /**
     * The parameter hides the field of the same name, so the caller's Filter is reached through
     * this.callback below.
     */
    @Override
    public final void onSuccess(ResultCallback callback) {
        if (progress != null) {
            progress.dismiss();
        }
        ErrorMessenger.showMessage(context, R.string.msg_success_permission_edit_or_response);

        if (user != null) {
            final ExternalDatabase externalDatabase = DbBase.openDb();
            // The row is updated only when the database opens. The success callback still fires
            // either way, so the server result decides what the caller sees.
            if (externalDatabase.openReadable()) {
                // Matches the row by the user's id and overwrites only the two time columns with
                // the values submitPermission set on the user.
                final String[] whereArgs = new String[] { user.userId };

                final ContentValues values = new ContentValues(2);
                values.put("my_time_start", user.getRelationStart());
                values.put("my_time_end", user.getRelationEnd());
                externalDatabase.update("user", values, "user_id=?", whereArgs);
                externalDatabase.close();
            }
        }

        if (this.callback != null) {
            this.callback.accept(true);
        }
    }

    /**
     * Handled like onApiError, for errors thrown rather than returned by the API.
     */
    @Override
    public final void onFailure(Throwable throwable) {
        if (progress != null) {
            progress.dismiss();
        }
        ErrorMessenger.showError(context, R.string.msg_fail_permission_edit_or_response, throwable);
        if (callback != null) {
            callback.accept(false);
        }
    }
}
