/*
 * Reports a failed registration step. The first argument is an Integer code and the second is the
 * result. A Throwable result is shown through ErrorMessenger, and anything else, null included,
 * becomes a toast made from the message and the code.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.ToastUtils;

final class RegisterPhoneVerifyErrorHandler implements BiFilter {
	final RegisterPhoneVerifyActivity activity;

	RegisterPhoneVerifyErrorHandler(RegisterPhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean accept(Object first, Object second) {
		Integer code = (Integer)first;
		Object result = second;
		if(result instanceof Throwable) {
			Throwable error = (Throwable)result;
			ErrorMessenger.showError(this.activity.activity, R.string.msg_fail_register, error);
		} else {
			// For a code of 500, the toast reads the msg_fail_register text followed by ":500".
			ToastUtils.showToast(ResourceUtil.getStringResource(R.string.msg_fail_register) + ":" + code);
		}

		return false;
	}
}
