/*
 * Receives the reply to a blacklist request made from ProfileActivity. Every outcome first
 * dismisses the activity's loading dialog. Errors show the blacklist failure message with their
 * cause. Success shows the success message, marks the cached profile muted, saves it, broadcasts
 * code 4000 with the user id and redraws the profile.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class BlackRelationCallback extends ApiCallback {
    final ProfileActivity activity;

    BlackRelationCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException e) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_black, e);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_relation_black);
        // The profile is marked before it is saved, broadcast and refreshed, so each of those
        // steps sees the new state. A null profile skips only the marking.
        if (activity.userProfile != null) {
            activity.userProfile.setMuted();
        }
        UserDao.saveUser(activity.userProfile);
        AppBroadcasts.sendFriendRelationChanged(4000, activity.userId);
        activity.refreshView();
    }

    @Override
    public void onFailure(Throwable t) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_black, t);
    }
}
