/*
 * Handles the reply to a name change made from ChangeNameActivity. On success it stores the new
 * name locally and then closes the activity with a transition. API errors and transport failures
 * both show the same failure message.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.ActivityNavigator;

final class ChangeNameCallback extends ApiCallback {
	final ChangeNameActivity activity;

	ChangeNameCallback(ChangeNameActivity aty) {
		super();

		this.activity = aty;
	}

	@Override
	public final void onApiError(SdkException exp) {
		ErrorMessenger.showError(activity.activity, R.string.msg_fail_modify_name, exp);
	}

	@Override
	public final void onSuccess(ResultCallback res) {
		// The new name is saved locally before the activity finishes.
		ChangeNameActivity.saveNameLocally(activity);
		ActivityNavigator.finishWithTransition(activity);
	}

	@Override
	public final void onFailure(Throwable f) {
		// Network-level failures share the message used for API errors, so the user sees no
		// difference between them.
		ErrorMessenger.showError(activity.activity, R.string.msg_fail_modify_name, f);
	}
}
