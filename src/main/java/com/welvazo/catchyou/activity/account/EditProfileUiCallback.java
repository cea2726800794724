package com.welvazo.catchyou.activity.account;

import com.welvazo.uisdk.dialog.ConfirmCallback;

/**
 * Forwards both confirm-dialog answers to the static handlers on EditProfileActivity.
 */
final class EditProfileUiCallback implements ConfirmCallback
{
	final EditProfileActivity activity;
	
	EditProfileUiCallback (final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onPositive () {
        EditProfileActivity.onPositive(this.activity);
	}
	@Override
	public final void onNegative () {
        EditProfileActivity.onNegative(this.activity);
	}
}
