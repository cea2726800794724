/*
 * Handles the server's reply to a Weibo bind request sent by
 * SocialLoginHelper.onWeiboProfileLoaded. API errors go through SocialLoginHelper.onBindFailed.
 * Success and transport failure repeat the same steps inline: close the progress dialog, show the
 * Weibo bind message, then tell resultListener, if one is set, true or false.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class WeiboBindCallback extends ApiCallback {
	final SocialLoginHelper helper;

	WeiboBindCallback(SocialLoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onApiError(SdkException error) {
		SocialLoginHelper.onBindFailed(this.helper, R.string.msg_fail_bind_weibo, error);
	}

	@Override
	public final void onSuccess(ResultCallback result) {
		this.helper.progressDialog.dismiss();
		ErrorMessenger.showMessage(this.helper.activity, R.string.msg_success_bind_weibo);
		// resultListener is optional, and without one the success is only shown as a message.
		if(this.helper.resultListener != null) {
			this.helper.resultListener.accept(Boolean.valueOf(true));
		}

	}

	@Override
	public final void onFailure(Throwable error) {
		this.helper.progressDialog.dismiss();
		ErrorMessenger.showError(this.helper.activity, R.string.msg_fail_bind_weibo, error);
		// Reports false to the listener only after the error has been shown, the same order
		// onBindFailed uses.
		if(this.helper.resultListener != null) {
			this.helper.resultListener.accept(Boolean.valueOf(false));
		}

	}
}
