/*
 * Receives the server's reply to the account login and hands a successful LoginResponse to the
 * activity. Both failure paths show the error under the login error title.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.protocol.account.LoginResponse;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

/**
 * Result of the login request. Errors hide the progress dialog before the message; on success the
 * dialog is left to onLoginResponse.
 */
final class LoginRequestCallback extends ApiCallback
{
	/**
	 * Supplies the progress dialog, the activity reference used for error messages, and
	 * onLoginResponse.
	 */
	final LoginActivity activity;
	
	LoginRequestCallback (LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }
	@Override
	public final void onApiError (SdkException error) {
		activity.progressDialog.dismiss();
		ErrorMessenger.showError(activity.activity, R.string.login_alert_error_title, error);
	}
	@Override
	public final void onSuccess (ResultCallback result)
	{
		LoginResponse response;
		// The cast expects the request to return a LoginResponse; any other result type throws
		// ClassCastException here.
		response = (LoginResponse) result;
		activity.onLoginResponse(response);
	}
	@Override
	public final void onFailure (Throwable error){
		activity.progressDialog.dismiss();
		ErrorMessenger.showError(activity.activity, R.string.login_alert_error_title, error);
	}
}
