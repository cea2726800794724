/*
 * Handles the server's reply to a phone-binding request made from RegisterPhoneVerifyActivity.
 * Every outcome first dismisses the activity's loading dialog. API errors and transport failures
 * both show the bind-phone failure text with the error, and success hands control to the
 * activity's static onPhoneBound.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class RegisterPhoneBindCallback extends ApiCallback {
	final RegisterPhoneVerifyActivity activity;

	RegisterPhoneBindCallback(RegisterPhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onApiError(SdkException error) {
		this.activity.loadingDialog.dismiss();
		ErrorMessenger.showError(this.activity.activity, R.string.register_fail_bind_phone, error);
	}

	@Override
	public final void onSuccess(ResultCallback result) {
		this.activity.loadingDialog.dismiss();
		// The activity is passed in explicitly because onPhoneBound is a static helper rather than
		// an instance method.
		RegisterPhoneVerifyActivity.onPhoneBound(this.activity);
	}

	@Override
	public final void onFailure(Throwable error) {
		this.activity.loadingDialog.dismiss();
		ErrorMessenger.showError(this.activity.activity, R.string.register_fail_bind_phone, error);
	}
}
