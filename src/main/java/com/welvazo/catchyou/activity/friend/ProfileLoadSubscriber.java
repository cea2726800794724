package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.api.protocol.user.ProfileLoadTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

/**
 * Forwards every outcome of a profile load to the activity's request timer. The scroll view and
 * the constructor flag go along with it.
 */
final class ProfileLoadSubscriber extends ApiCallback {

    final ProfileActivity activity;
    private final boolean flag;

    ProfileLoadSubscriber(ProfileActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onApiError(SdkException e) {
        // The second argument tells the timer whether the load succeeded.
        activity.requestTimer.handleResult(activity.scrollView, false, e, flag);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        ProfileLoadTask task = (ProfileLoadTask) result;

        activity.requestTimer.handleResult(activity.scrollView, true, task, flag);
    }

    @Override
    public void onFailure(Throwable t) {
        activity.requestTimer.handleResult(activity.scrollView, false, t, flag);
    }
}
