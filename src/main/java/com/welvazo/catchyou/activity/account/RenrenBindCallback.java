/*
 * Handles the result of binding a Renren account. Success calls onBindSuccess with true. An API
 * error or any other failure goes to onBindFailed with the Renren bind failure message.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class RenrenBindCallback extends ApiCallback
{
	/**
	 * The SocialLoginHelper passed to every static call below.
	 */
	final SocialLoginHelper activity;
	
	RenrenBindCallback (SocialLoginHelper activity)
	{
		super ();
		this.activity = activity;
	}
	@Override
	public final void onApiError (SdkException error)
	{
		SocialLoginHelper.onBindFailed (activity, R.string.msg_fail_bind_renren, error);
	}
	@Override
	public final void onSuccess (ResultCallback result)
	{
		SocialLoginHelper.onBindSuccess (activity, true);
	}
	@Override
	public final void onFailure (Throwable error)
	{
		SocialLoginHelper.onBindFailed (activity, R.string.msg_fail_bind_renren, error);
	}
}
