/*
 * Forwards each outcome of a profile request to the activity's requestTimer through
 * dispatchWithExtra. Each call carries the scroll view, a success flag and the boolean given at
 * construction. Success passes the ProfileTask with true; API errors and failures pass the error
 * with false.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.api.profile.ProfileTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class MyActivityBoolCallback extends ApiCallback {

    final MyActivity activity;

    /**
     * Fixed at construction and sent unchanged with each of the three outcomes.
     */
    private final boolean value;

    MyActivityBoolCallback(MyActivity activity, boolean value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onApiError(SdkException error) {
        activity.requestTimer.dispatchWithExtra(activity.scrollView, false, error, value);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        ProfileTask task = (ProfileTask) result;
        activity.requestTimer.dispatchWithExtra(activity.scrollView, true, task, value);
    }

    @Override
    public void onFailure(Throwable error) {
        activity.requestTimer.dispatchWithExtra(activity.scrollView, false, error, value);
    }
}
