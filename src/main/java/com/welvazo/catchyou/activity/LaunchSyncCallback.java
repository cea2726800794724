/*
 * Reacts to a finished launch request. On success, and only if the launch activity is still the
 * current one, it starts a version check that reports to the activity's loginCallback. API errors
 * and failures are dropped silently, with nothing shown or retried.
 */
package com.welvazo.catchyou.activity;

import com.welvazo.catchyou.util.VersionChecker;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.ActivityTracker;

/**
 * 请求回调：成功后若当前页面仍在前台，则检查版本
 */
final class LaunchSyncCallback extends ApiCallback {

    /**
     * 所属活动类
     */
    final LaunchActivity activity;

    LaunchSyncCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onApiError(final SdkException exception) {
    }

    @Override
    public final void onSuccess(final ResultCallback resultCallback) {
        if (ActivityTracker.isCurrentActivity(activity)) {
            // 检查版本是否升级
            VersionChecker.checkVersionWithListener(activity, false, activity.loginCallback);
        }
    }

    @Override
    public final void onFailure(final Throwable throwable) {

    }
}
