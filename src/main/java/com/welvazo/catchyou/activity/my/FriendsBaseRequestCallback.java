/*
 * Drives the one-by-one submission of friend changes. Each successful request calls
 * submitNextFriend so the activity sends the next entry. An API error or a failure shows a
 * request-failure message and calls showSubmitError, and the chain is not advanced from here.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class FriendsBaseRequestCallback extends ApiCallback {

    final MyFriendsBaseActivity activity;

    FriendsBaseRequestCallback(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException error) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_api_request, error);
        activity.showSubmitError();
    }

    @Override
    public void onSuccess(ResultCallback result) {
        activity.submitNextFriend();
    }

    @Override
    public void onFailure(Throwable error) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_api_request, error);
        activity.showSubmitError();
    }
}
