/*
 * Receives the reply to a verify-code request from RegisterPhoneActivity. The failure text depends
 * on the activity's actionType: 1 is registration, 2 is password recovery and 3 is phone binding.
 * On success the temporary phone is recorded through AccountManager before the VerifyCodeResponse
 * goes to onCodeSent.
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

final class RegisterPhoneCallback extends ApiCallback {
	final RegisterPhoneActivity activity;

	RegisterPhoneCallback(RegisterPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onApiError(SdkException error) {
		this.activity.progressDialog.dismiss();
		// For example, actionType 2 selects register_fail_find_pwd. A value outside 1 to 3 matches
		// no case, so only the dialog closes and no message appears.
		switch(this.activity.actionType) {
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
		// The cast expects the API layer to deliver a VerifyCodeResponse for this request; any
		// other type throws ClassCastException before the dialog is dismissed.
		VerifyCodeResponse response = (VerifyCodeResponse)result;
		// This runs before the dialog closes and before onCodeSent, so the saved phone is already
		// stored when the activity reacts to the sent code.
		AccountManager.saveVerifyPhoneRequest(AccountManager.getPhoneTemp());
		this.activity.progressDialog.dismiss();
		this.activity.onCodeSent(response);
	}

	@Override
	public final void onFailure(Throwable error) {
		this.activity.progressDialog.dismiss();
		// Uses the same actionType mapping as onApiError, so a transport failure and an API error
		// during the same action show the same text.
		switch(this.activity.actionType) {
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
