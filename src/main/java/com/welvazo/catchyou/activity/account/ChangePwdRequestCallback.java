/*
 * Handles the result of the password-change request. Success closes the screen with its
 * transition. An API error or any other failure shows the same modify-password failure message and
 * leaves the screen open for another try.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.ActivityNavigator;

final class ChangePwdRequestCallback extends ApiCallback
{
	final ChangePWDActivity activity;
	
	ChangePwdRequestCallback (ChangePWDActivity changePwdActivity) {
        super();
        activity = changePwdActivity;
    }
	/**
	 * Unlike the avatar and profile callbacks, no dialog is dismissed on any path here.
	 */
	@Override
	public final void onApiError (SdkException error) {
		ErrorMessenger.showError (activity.activity, R.string.msg_fail_modify_pwd, error);
	}
	@Override
	public final void onSuccess (ResultCallback result) {
		ActivityNavigator.finishWithTransition (activity);
	}

    @Override
    public final void onFailure(Throwable error) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_modify_pwd, error);
    }
}
