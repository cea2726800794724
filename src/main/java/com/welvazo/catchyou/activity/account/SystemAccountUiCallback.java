package com.welvazo.catchyou.activity.account;

import com.welvazo.uisdk.dialog.ConfirmCallback;

/**
 * Forwards both confirm-dialog answers to the matching static handlers on SystemAccountActivity.
 */
final class SystemAccountUiCallback implements ConfirmCallback
{
	final SystemAccountActivity activity;
	
	SystemAccountUiCallback (SystemAccountActivity systemAccountActivity)
	{
		super ();
		activity = systemAccountActivity;
	}
	@Override
	public final void onPositive () {
		SystemAccountActivity.onPositive (activity);
	}
	@Override
	public final void onNegative () {
		SystemAccountActivity.onNegative (activity);
	}
}
