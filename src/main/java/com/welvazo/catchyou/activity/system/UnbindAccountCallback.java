/*
 * Handles the reply to an account unbind request made from SocialInfoActivity. Each of the three
 * outcomes first dismisses the activity's progress dialog. API errors and other failures then show
 * the unbind-failed message together with their cause. Success shows the success message, calls
 * unbind on the activity and closes it with a transition.
 */
package com.welvazo.catchyou.activity.system;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.ActivityNavigator;

final class UnbindAccountCallback extends ApiCallback {
    final SocialInfoActivity activity;

    UnbindAccountCallback(SocialInfoActivity activity) {
        this.activity=activity;
    }
    
    @Override
    public final void onApiError(SdkException exception) {
        activity.progress.dismiss();
        ErrorMessenger.showError(activity.activity,
                R.string.msg_fail_account_unbind, exception);
    }

    @Override
    public final void onFailure(Throwable throwable) {
         activity.progress.dismiss();
         ErrorMessenger.showError(activity.activity,
                 R.string.msg_fail_account_unbind, throwable);
    }

    @Override
    public final void onSuccess(ResultCallback resultCallback) {
         activity.progress.dismiss();
         ErrorMessenger.showMessage(activity.activity,
                       R.string.msg_success_account_unbind);
         activity.unbind();
         ActivityNavigator.finishWithTransition(activity);
    } 
}
