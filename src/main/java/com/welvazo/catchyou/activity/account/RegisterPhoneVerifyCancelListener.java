/*
 * Submits the entered verify code through RegisterPhoneVerifyActivity.submitVerifyCode each time
 * check runs, and always returns false.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Condition;

final class RegisterPhoneVerifyCancelListener implements Condition {
	final RegisterPhoneVerifyActivity activity;

	RegisterPhoneVerifyCancelListener(RegisterPhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean check() {
		RegisterPhoneVerifyActivity.submitVerifyCode(this.activity);
		return false;
	}
}
