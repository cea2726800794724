package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.api.protocol.account.LoginSessionResponse;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

/**
 * Handles the reply to the next step. It follows the same rules as RegisterPhoneVerifyCodeCallback
 * but finishes in handleVerifyResult.
 */
final class RegisterPhoneVerifyNextCallback extends ApiCallback {
	final RegisterPhoneVerifyActivity activity;

	RegisterPhoneVerifyNextCallback(RegisterPhoneVerifyActivity activity) {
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
		// A reply without the response, its session or its account goes to showVerifyError with
		// null as the error.
		if(response == null
		 || response.token == null
		 || response.userId == null) {
			RegisterPhoneVerifyActivity.showVerifyError(this.activity, null);
		} else {
			RegisterPhoneVerifyActivity.handleVerifyResult(this.activity, response);
		}

	}

	@Override
	public final void onFailure(Throwable error) {
		this.activity.loadingDialog.dismiss();
		RegisterPhoneVerifyActivity.showVerifyError(this.activity, error);
	}
}
