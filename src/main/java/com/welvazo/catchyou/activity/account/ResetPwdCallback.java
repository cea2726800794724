/*
 * Handles the reply to a password reset from ResetPwdActivity. API errors and transport failures
 * show the same reset-failure message with the error. On success it calls
 * AccountManager.isRegisterComplete, opens the post-login screen through Navigator, and then shows
 * the success message. No dialog is dismissed here.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class ResetPwdCallback extends ApiCallback {
	final ResetPwdActivity activity;

	ResetPwdCallback(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onApiError(SdkException error) {
		ErrorMessenger.showError(this.activity.activity, R.string.msg_fail_reset_pwd, error);
	}

	@Override
	public final void onSuccess(ResultCallback result) {
		AccountManager.isRegisterComplete();
		Navigator.openAfterLogin(this.activity);
		// The success message is shown after navigation has started, with the ResetPwdActivity's
		// activity field as its context.
		ErrorMessenger.showMessage(this.activity.activity, R.string.msg_success_reset_pwd);
	}

	@Override
	public final void onFailure(Throwable error) {
		ErrorMessenger.showError(this.activity.activity, R.string.msg_fail_reset_pwd, error);
	}
}
