/*
 * Receives the result of the submission that FeedbackActivity starts. Both error paths show the
 * failure message. Success shows a confirmation and closes the screen. Every path dismisses the
 * activity's loading indicator.
 */
package com.welvazo.catchyou.activity.system;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.ActivityNavigator;

final class FeedbackCallback extends ApiCallback {

    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onApiError(SdkException exception) {

        ErrorMessenger.showError(activity.activity, R.string.feeback_fail, exception);

        activity.progress.dismiss();
    }

    @Override
    public final void onSuccess(ResultCallback data) {

        ErrorMessenger.showMessage(activity.activity, R.string.feeback_success);

        activity.progress.dismiss();

        // Only success finishes the activity; after either failure the user stays on the feedback
        // screen.
        ActivityNavigator.finishWithTransition(activity);
    }


    @Override
    public final void onFailure(Throwable exception) {

        ErrorMessenger.showError(activity.activity, R.string.feeback_fail, exception);

        activity.progress.dismiss();
    }
}
