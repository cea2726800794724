/*
 * Refreshes RegisterPhoneVerifyActivity's re-get button through updateRegetButton each time check
 * is called, and always returns false.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Condition;

final class RegisterPhoneVerifyBackListener implements Condition {
	final RegisterPhoneVerifyActivity activity;

	RegisterPhoneVerifyBackListener(RegisterPhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean check() {
		this.activity.updateRegetButton();
		return false;
	}
}
