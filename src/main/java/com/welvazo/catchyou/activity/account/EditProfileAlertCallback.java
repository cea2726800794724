package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.uisdk.dialog.DialogCallback;

/**
 * Same actions as EditProfileDialogCallback: positive shares the profile, negative reopens the
 * main screen.
 */
final class EditProfileAlertCallback implements DialogCallback
{
	final EditProfileActivity activity;
	
	EditProfileAlertCallback (final EditProfileActivity activity)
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
