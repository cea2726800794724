/*
 * Receives the reply to a verify-code request sent from RegisterPhoneVerifyActivity, such as a
 * request to resend the code. Failure text is chosen from the activity's step: 1 is registration,
 * 2 is password recovery and 3 is phone binding. On success the temporary phone is saved through
 * AccountManager, then the response is handed to the static onVerifyCodeSent.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.protocol.account.VerifyCodeResponse;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class RegisterPhoneVerifyCallback extends ApiCallback {
	final RegisterPhoneVerifyActivity activity;

	RegisterPhoneVerifyCallback(RegisterPhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onApiError(SdkException error) {
		this.activity.loadingDialog.dismiss();
		// For example, step 3 selects register_fail_bind_phone. Any step other than 1, 2 or 3
		// falls through, so the dialog closes with no message.
		switch(this.activity.step) {
		case 1:
			ErrorMessenger.showError(this.activity.activity, R.string.register_fail_register, error);
			break;
		case 2:
			ErrorMessenger.showError(this.activity.activity, R.string.register_fail_find_pwd, error);
			break;
		case 3:
			ErrorMessenger.showError(this.activity.activity, R.string.register_fail_bind_phone, error);
			break;
		}

	}

	@Override
	public final void onSuccess(ResultCallback result) {
		// The cast expects a VerifyCodeResponse; another type would throw before the loading
		// dialog is dismissed.
		VerifyCodeResponse response = (VerifyCodeResponse)result;
		// The saved phone request is written before the dialog closes and before onVerifyCodeSent
		// runs, so the activity sees it already stored.
		AccountManager.saveVerifyPhoneRequest(AccountManager.getPhoneTemp());
		this.activity.loadingDialog.dismiss();
		RegisterPhoneVerifyActivity.onVerifyCodeSent(this.activity, response);
	}

	@Override
	public final void onFailure(Throwable error) {
		this.activity.loadingDialog.dismiss();
		switch(this.activity.step) {
		case 1:
			ErrorMessenger.showError(this.activity.activity, R.string.register_fail_register, error);
			break;
		case 2:
			ErrorMessenger.showError(this.activity.activity, R.string.register_fail_find_pwd, error);
			break;
		case 3:
			ErrorMessenger.showError(this.activity.activity, R.string.register_fail_bind_phone, error);
			break;
		}

	}
}
