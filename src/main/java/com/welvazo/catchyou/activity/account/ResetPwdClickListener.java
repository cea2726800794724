/*
 * Click handler that submits the new password through the static ResetPwdActivity.submitNewPwd,
 * keeping no state of its own.
 */
package com.welvazo.catchyou.activity.account;

import android.view.View;

final class ResetPwdClickListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	ResetPwdClickListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ResetPwdActivity.submitNewPwd(this.activity);
	}
}
