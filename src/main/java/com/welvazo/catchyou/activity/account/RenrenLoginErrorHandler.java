/*
 * Reports a failed login made through AccountLoginHelper.login from
 * SocialLoginHelper.onLoginResponse. The first argument is an Integer code. A Throwable second
 * argument is shown through ErrorMessenger, and any other value gives a toast.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.util.ToastUtils;

final class RenrenLoginErrorHandler implements BiFilter {
	final SocialLoginHelper helper;

	RenrenLoginErrorHandler(SocialLoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public final boolean accept(Object first, Object second) {
		Integer code = (Integer)first;
		Object result = second;
		if(result instanceof Throwable) {
			Throwable error = (Throwable)result;
			ErrorMessenger.showError(this.helper.activity, R.string.msg_fail_login, error);
		} else {
			// The toast uses a fixed literal prefix instead of a string resource. For example,
			// code 3 shows that prefix followed by "3".
			ToastUtils.showToast("登录失败：" + code);
		}

		return false;
	}
}
