/*
 * Handles the reply to a relation request. Every outcome dismisses loadingDialog and shows a
 * message. No outcome changes the profile or local data or sends a broadcast.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class ProfileRelationRequestCallback extends ApiCallback {
    ProfileRelationRequestCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onApiError(final SdkException error) {
        activity.loadingDialog.dismiss();
        // Errors pass the SdkException, or the Throwable in onFailure, to ErrorMessenger with the
        // same failure string.
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_request, error);
    }

    @Override
    public final void onSuccess(final ResultCallback result) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_relation_request);
    }

    @Override
    public final void onFailure(final Throwable throwable) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_request, throwable);
    }

    final ProfileActivity activity;
}
