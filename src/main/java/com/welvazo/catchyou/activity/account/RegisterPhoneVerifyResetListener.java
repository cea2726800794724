/*
 * Overwrites the saved verify-phone request with Long.MIN_VALUE through AccountManager each time
 * check runs, and always returns false.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.sdk.callback.Condition;

final class RegisterPhoneVerifyResetListener implements Condition {
	final RegisterPhoneVerifyActivity activity;

	RegisterPhoneVerifyResetListener(RegisterPhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean check() {
		AccountManager.saveVerifyPhoneRequest(Long.MIN_VALUE);
		return false;
	}
}
