/*
 * Forwards the outcome of a profile load to ProfileActivity's requestTimer. Each dispatch passes
 * the scroll view, a success flag, the payload and the flag given at construction. The payload is
 * the ConfigTask on success and the exception otherwise.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.api.profile.ConfigTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class ProfileLoadSubscriber extends ApiCallback {

    final ProfileActivity activity;
    private final boolean flag;

    ProfileLoadSubscriber(ProfileActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onApiError(SdkException e) {
        activity.requestTimer.dispatchWithExtra(activity.scrollView, false, e, flag);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        // The cast makes any result that is not a ConfigTask throw before anything is dispatched.
        ConfigTask task = (ConfigTask) result;

        activity.requestTimer.dispatchWithExtra(activity.scrollView, true, task, flag);
    }

    @Override
    public void onFailure(Throwable t) {
        activity.requestTimer.dispatchWithExtra(activity.scrollView, false, t, flag);
    }
}
