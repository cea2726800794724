/*
 * Handles the reply to a relation response whose result carries the updated profile. Error paths
 * dismiss the loading dialog and show the relation-response failure message. Success dismisses the
 * dialog, shows the success message, and replaces the activity's profile only when the result
 * passes checkProfileResult.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.profile.ConfigTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class ResponseSuccessCallback extends ApiCallback {
    final ProfileActivity activity;

    ResponseSuccessCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException e) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_response, e);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        // Any result type other than ConfigTask throws ClassCastException here.
        ConfigTask task = (ConfigTask) result;
        activity.loadingDialog.dismiss();
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_relation_response);
        // The success message is shown even when the check rejects the task, and in that case the
        // old profile and views are kept.
        if (activity.checkProfileResult(task)) {
            activity.userProfile = task.settings;
            activity.refreshView();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_response, t);
    }
}
