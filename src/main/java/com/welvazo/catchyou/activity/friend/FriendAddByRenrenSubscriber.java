/*
 * Receives the Renren friend-list request for FriendAddByRenrenActivity. Success stores the
 * RenrenFriendsResult on the activity and then lets the activity process it. API errors and
 * exceptions first hide the progress indicator, and then either offer a fresh login or show the
 * Renren match failure message.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.social.renren.api.RenrenCallback;
import com.welvazo.social.renren.api.RenrenResponse;
import com.welvazo.social.renren.error.ApiError;
import com.welvazo.social.renren.model.RenrenFriendsResult;

final class FriendAddByRenrenSubscriber extends RenrenCallback {

    final FriendAddByRenrenActivity activity;

    FriendAddByRenrenSubscriber(FriendAddByRenrenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RenrenResponse response) {
        RenrenFriendsResult result = (RenrenFriendsResult) response;
        // The result is stored before onRenrenFriendsLoaded runs, so the activity can read it from
        // friendsResult. Progress is not hidden on this path.
        activity.friendsResult = result;
        FriendAddByRenrenActivity.onRenrenFriendsLoaded(activity);
    }

    @Override
    public void onError(ApiError response) {
        activity.hideProgress();
        // A recoverable API error asks to log in again instead of showing an error. A null error
        // falls through to the error message.
        if (response != null && response.isRecoverable()) {
            FriendAddByRenrenActivity.showReloginDialog(activity);
        } else {
            ErrorMessenger.showError(activity.activity, R.string.msg_fail_match_renren, response);
        }
    }

    @Override
    public void onException(Throwable t) {
        activity.hideProgress();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_match_renren, t);
    }
}
