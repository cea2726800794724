/*
 * Handles the reply to a relation response sent from ProfileActivity. Both error paths dismiss the
 * loading dialog and show the relation-response failure message with their cause.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

/**
 * Handles the reply to a relation response request. On success the request id is cleared and the
 * profile reloaded; the reload's callback dismisses the loading dialog.
 */
final class ResponseRelationCallback extends ApiCallback {
    final ProfileActivity activity;
    private final boolean shouldRefresh;

    ResponseRelationCallback(ProfileActivity activity, boolean shouldRefresh) {
        this.activity = activity;
        this.shouldRefresh = shouldRefresh;
    }

    @Override
    public void onApiError(SdkException e) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_response, e);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        // The relation is applied locally only when shouldRefresh is set. In that case the profile
        // is marked allowed, the user id is added as a friend, the profile's relation is stored
        // and code 1002 is broadcast for the user id.
        if (shouldRefresh) {
            // The mark is set before updateUserRelation so the stored relation includes it. A null
            // profile skips the mark, but the stores and the broadcast still run.
            if (activity.userProfile != null) {
                activity.userProfile.setAllowed();
            }
            UserDao.addFriend(activity.userId);
            UserDao.updateUserRelation(activity.userProfile);
            AppBroadcasts.sendFriendRelationChanged(1002, activity.userId);
        }
        activity.clearRequestId();
        activity.reloadProfile();
    }

    @Override
    public void onFailure(Throwable t) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_response, t);
    }
}
