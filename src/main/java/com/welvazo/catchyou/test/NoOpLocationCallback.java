/*
 * ApiCallback that receives every outcome of a request and discards it, so a call can be issued
 * with no follow-up. All three callbacks are empty, and the activity is stored but never used.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class NoOpLocationCallback extends ApiCallback {

    final TestAPIActivity activity;

    NoOpLocationCallback(TestAPIActivity testAPIActivity) {
        super();
        activity = testAPIActivity;

    }

    @Override
    public final void onApiError(SdkException throwable) {
        // 不需要做任何事情
    }

    @Override
    public final void onSuccess(ResultCallback resultCallback) {
        // 不需要做任何事情
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // 不需要做任何事情
    }

}
