/*
 * Handles the reply to deleting a relation. Every outcome dismisses loadingDialog, and errors show
 * the failure message. Success clears the profile's allowed state, updates and removes the user
 * locally, broadcasts code 1001 and refreshes the view.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class ProfileRelationDeleteCallback extends ApiCallback {
    ProfileRelationDeleteCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onApiError(final SdkException error) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_delete, error);
    }

    @Override
    public final void onSuccess(final ResultCallback result) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_relation_delete);
        if (activity.userProfile != null) {
            activity.userProfile.clearAllowed();
        }

        // This runs even when userProfile is null, since only the clearAllowed step above is
        // guarded.
        UserDao.updateUserRelation(activity.userProfile);
        // The friend entry is removed by activity.userId, not by the profile's id.
        UserDao.removeFriend(activity.userId);
        AppBroadcasts.sendFriendRelationChanged(1001, activity.userId);
        activity.refreshView();
    }

    @Override
    public final void onFailure(final Throwable throwable) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_delete, throwable);
    }

    final ProfileActivity activity;
}
