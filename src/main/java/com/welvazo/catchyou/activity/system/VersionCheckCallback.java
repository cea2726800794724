/*
 * Handles the reply to a version check started from SystemSettingActivity. Every outcome first
 * dismisses the progress dialog. API errors and failures then show the get-version-failed message
 * with their cause.
 */
package com.welvazo.catchyou.activity.system;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.feedback.VersionCheckTask;
import com.welvazo.catchyou.util.VersionChecker;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class VersionCheckCallback extends ApiCallback {

    final SystemSettingActivity activity;

    VersionCheckCallback(SystemSettingActivity systemSettingActivity) {
        this.activity = systemSettingActivity;
    }

    @Override
    public final void onApiError(SdkException exception) {
        activity.progress.dismiss();
        ErrorMessenger.showError(activity.activity,
                R.string.msg_fail_get_version, exception);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        activity.progress.dismiss();
        ErrorMessenger.showError(activity.activity,
                R.string.msg_fail_get_version, throwable);
    }
    
    @Override
    public final void onSuccess(ResultCallback resultCallback) {
        VersionCheckTask requestModel = (VersionCheckTask) resultCallback;
        activity.progress.dismiss();
        // The result is cast to VersionCheckTask before this check, so a null result reaches this
        // branch and shows the failure message with no cause. Any non-null result hands off to
        // VersionChecker.checkVersion with true.
        if (requestModel == null) {
            ErrorMessenger.showMessage(activity.activity,
                                  R.string.msg_fail_get_version);
        } else {
            VersionChecker.checkVersion(activity,true);
        }
    }
  }
