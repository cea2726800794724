package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.api.protocol.account.LoginSessionResponse;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

/**
 * Handles the reply to the code check. The API error and failure paths both end in
 * showVerifyError after the dialog closes.
 */
final class RegisterPhoneVerifyCodeCallback extends ApiCallback {
	final RegisterPhoneVerifyActivity activity;

	RegisterPhoneVerifyCodeCallback(RegisterPhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onApiError(SdkException error) {
		this.activity.loadingDialog.dismiss();
		RegisterPhoneVerifyActivity.showVerifyError(this.activity, error);
	}

	@Override
	public final void onSuccess(ResultCallback result) {
		LoginSessionResponse response = (LoginSessionResponse)result;
		this.activity.loadingDialog.dismiss();
		// A reply missing the response, its session or its account is treated as an error.
		// showVerifyError then receives null rather than a Throwable.
		if(response == null
		 || response.token == null
		 || response.userId == null) {
			RegisterPhoneVerifyActivity.showVerifyError(this.activity, null);
		} else {
			RegisterPhoneVerifyActivity.requestLogin(this.activity, response);
		}

	}

	@Override
	public final void onFailure(Throwable error) {
		this.activity.loadingDialog.dismiss();
		RegisterPhoneVerifyActivity.showVerifyError(this.activity, error);
	}
}
