/*
 * Reports the outcome of a permission request in the activity given at construction. An API error
 * or a failure shows the permission-request failure message with its cause. Success shows the
 * success message without reading the result.
 */
package com.welvazo.catchyou.activity.friend;

import android.app.Activity;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class PermissionRequestSubscriber extends ApiCallback {
    final PermissionRequestListener owner;
    private final Activity activity;

    PermissionRequestSubscriber(PermissionRequestListener listener, Activity activity) {
        this.owner = listener;
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException e) {
        ErrorMessenger.showError(activity, R.string.msg_fail_permission_request, e);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        ErrorMessenger.showMessage(activity, R.string.msg_success_permission_request);
    }

    @Override
    public void onFailure(Throwable t) {
        ErrorMessenger.showError(activity, R.string.msg_fail_permission_request, t);
    }
}
