/*
 * Handles the reply to marking a relation. Every outcome dismisses loadingDialog, and errors show
 * the failure message. Success marks the profile as blocked, updates its relation locally,
 * broadcasts code 3000 and refreshes the view.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class ProfileRelationMarkCallback extends ApiCallback {
    ProfileRelationMarkCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onApiError(final SdkException error) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_mark, error);
    }

    @Override
    public final void onSuccess(final ResultCallback result) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_relation_mark);
        if (activity.userProfile != null) {
            activity.userProfile.setBlocked();
        }

        // This runs even when userProfile is null. Unlike the delete reply, it does not remove the
        // friend entry.
        UserDao.updateUserRelation(activity.userProfile);
        AppBroadcasts.sendFriendRelationChanged(3000, activity.userId);
        activity.refreshView();
    }

    @Override
    public final void onFailure(final Throwable throwable) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_mark, throwable);
    }

    final ProfileActivity activity;
}
