/*
 * Asks RegisterPhoneActivity for a new verify code each time check is called, and always answers
 * false.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Condition;

final class RegisterPhoneCancelListener implements Condition {
	final RegisterPhoneActivity activity;

	RegisterPhoneCancelListener(RegisterPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean check() {
		this.activity.requestVerifyCode();
		return false;
	}
}
