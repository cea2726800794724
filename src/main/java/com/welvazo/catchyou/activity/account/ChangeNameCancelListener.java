package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Condition;

final class ChangeNameCancelListener implements Condition {
	final ChangeNameActivity activity;

	ChangeNameCancelListener(ChangeNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean check() {
		// Cancels the edit through ChangeNameActivity.cancelEdit. It always returns false.
		ChangeNameActivity.cancelEdit(this.activity);
		return false;
	}
}
