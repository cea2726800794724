/*
 * Click handler that submits the entered verify code through the static
 * RegisterPhoneVerifyActivity.submitVerifyCode, keeping no state of its own.
 */
package com.welvazo.catchyou.activity.account;

import android.view.View;

final class RegisterPhoneVerifyClickListener implements View.OnClickListener {
	final RegisterPhoneVerifyActivity activity;

	RegisterPhoneVerifyClickListener(RegisterPhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		RegisterPhoneVerifyActivity.submitVerifyCode(this.activity);
	}
}
