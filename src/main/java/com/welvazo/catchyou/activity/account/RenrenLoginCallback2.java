/*
 * Handles the result of logging in with Renren. A successful LoginResponse goes to
 * SocialLoginHelper.onLoginResponse with the Renren marker. Both error paths report through
 * onRequestFailed with the Renren login failure message.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.protocol.account.LoginResponse;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class RenrenLoginCallback2 extends ApiCallback
{
	/**
	 * The SocialLoginHelper passed to every static call below.
	 */
	final SocialLoginHelper activity;
	
	RenrenLoginCallback2 (SocialLoginHelper helper)
	{
		super ();
		activity = helper;
	}
	@Override
	public final void onApiError (SdkException error) {
		SocialLoginHelper.onRequestFailed (activity, R.string.msg_fail_login_renren, error);
	}
	@Override
	public final void onSuccess (ResultCallback result) {
		LoginResponse response = (LoginResponse) result;
		// 2 marks a Renren login
		SocialLoginHelper.onLoginResponse (activity, response, 2);
	}
	@Override
	public final void onFailure (Throwable error) {
		SocialLoginHelper.onRequestFailed (activity, R.string.msg_fail_login_renren, error);
	}
}
