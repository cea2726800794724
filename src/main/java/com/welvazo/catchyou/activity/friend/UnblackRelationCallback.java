/*
 * Receives the reply to a request that takes a user off the blacklist. Each outcome dismisses the
 * loading dialog first, and errors show the unblack failure message. Success shows the success
 * message, clears the profile's muted mark, passes the profile to UserDao.addBlack, broadcasts
 * code 4001 with the user id and refreshes the view.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class UnblackRelationCallback extends ApiCallback {
    final ProfileActivity activity;

    UnblackRelationCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException e) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_unblack, e);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_relation_unblack);
        // The mark is cleared before the profile is stored and the view refreshed, so both use the
        // updated state. A null profile skips only this step.
        if (activity.userProfile != null) {
            activity.userProfile.clearMuted();
        }
        UserDao.addBlack(activity.userProfile);
        AppBroadcasts.sendFriendRelationChanged(4001, activity.userId);
        activity.refreshView();
    }

    @Override
    public void onFailure(Throwable t) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_unblack, t);
    }
}
