package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Condition;

final class ChangeNameCancelListener implements Condition {
	final ChangeNameActivity activity;

	ChangeNameCancelListener(ChangeNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean check() {
		// The Enter key submits a name that passes the check, like the save button. It always
		// returns false.
		if (ChangeNameActivity.checkName(this.activity)) {
			ChangeNameActivity.submitName(this.activity);
		}
		return false;
	}
}
