/*
 * Reports why a login failed, from a code and an error object. No error gives a plain login-failed
 * toast, an SdkException or other Throwable goes to ErrorMessenger, and any other object shows the
 * failure text with the code appended.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.ToastUtils;

final class LoginResultListener implements BiFilter
{
	final LoginActivity activity;
	
	LoginResultListener (final LoginActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final boolean accept (final Object code, final Object result)
	{
		final Integer errorCode;
		final Object error;
		final Throwable e;
		final SdkException sdkException;
		errorCode = (Integer) code;
		error = result;
		// The null case uses the listener's activity as the toast context; the final branch uses
		// that activity's activity field.
		if (error == null) {
			ToastUtils.showToast(this.activity, R.string.login_failed);
		} else if ((error instanceof SdkException)) {
			sdkException = (SdkException) error;
			ErrorMessenger.showError(this.activity.activity, R.string.login_failed, sdkException);
		} else if ((error instanceof Throwable)) {
			e = (Throwable) error;
			ErrorMessenger.showError(this.activity.activity, R.string.login_failed, e);
		} else {
			// For a code of 7 the toast reads the login-failed text followed by ":7"; a null code
			// appends "null".
			ToastUtils.showToast(this.activity.activity, ResourceUtil.getStringResource(R.string.login_failed) + ":" + errorCode);
		}
		return false;
	}
}
