package com.welvazo.catchyou.activity.account;

import android.view.View;

/**
 * Click handler that delegates to RegisterPhoneActivity.requestVerifyCode and keeps no state of its own.
 */
final class RegisterPhoneClickListener implements View.OnClickListener {
	final RegisterPhoneActivity activity;

	RegisterPhoneClickListener(RegisterPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.requestVerifyCode();
	}
}
