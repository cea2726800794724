/*
 * Receives the result of a user-matching request for FriendAddByBaseActivity. Both error paths
 * hide the progress indicator and show the match failure message with their cause. Success casts
 * the result to MatchMapTask and passes it to the activity's static handleMatchResult.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.match.MatchMapTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

/**
 * 检索完毕回调
 */
final class FriendAddByBaseMatchSubscriber extends ApiCallback {

    final FriendAddByBaseActivity activity;

    FriendAddByBaseMatchSubscriber(FriendAddByBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException e) {
        activity.hideProgress();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_match_user, e);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        MatchMapTask match = (MatchMapTask) result;
        // This path does not hide the progress indicator itself.
        FriendAddByBaseActivity.handleMatchResult(activity, match);
    }

    @Override
    public void onFailure(Throwable t) {
        activity.hideProgress();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_match_user, t);
    }
}
