package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.uisdk.dialog.DialogCallback;

/**
 * Positive shares the profile; negative skips sharing and reopens the main screen via
 * openMainRecreate.
 */
final class EditProfileDialogCallback implements DialogCallback
{
	final EditProfileActivity activity;
	
	EditProfileDialogCallback (final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onPositive () {
        this.activity.shareProfile();
	}
	@Override
	public final void onNegative () {
        Navigator.openMainRecreate(this.activity);
	}
}
