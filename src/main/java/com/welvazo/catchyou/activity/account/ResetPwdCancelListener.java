/*
 * Submits the new password through the static ResetPwdActivity.submitNewPwd each time check is
 * called, and always returns false.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Condition;

final class ResetPwdCancelListener implements Condition {
	final ResetPwdActivity activity;

	ResetPwdCancelListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean check() {
		ResetPwdActivity.submitNewPwd(this.activity);
		return false;
	}
}
