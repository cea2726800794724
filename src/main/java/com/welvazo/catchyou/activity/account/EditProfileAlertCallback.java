package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

/**
 * Weibo retry: positive shares the profile to Weibo again, negative reopens the main screen.
 */
final class EditProfileAlertCallback implements ConfirmDialogListener
{
	final EditProfileActivity activity;
	
	EditProfileAlertCallback (final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onPositiveClick () {
        this.activity.shareProfileToWeibo();
	}
	@Override
	public final void onNegativeClick () {
        Navigator.openMainRecreate(this.activity);
	}
}
