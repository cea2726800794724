/*
 * Share prompt after a profile edit: the positive button calls shareProfile, and the negative
 * button skips sharing and reopens the main screen with openMainRecreate.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class EditProfileDialogCallback implements ConfirmDialogListener
{
	final EditProfileActivity activity;
	
	EditProfileDialogCallback (final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onPositiveClick () {
        this.activity.shareProfile();
	}
	@Override
	public final void onNegativeClick () {
        Navigator.openMainRecreate(this.activity);
	}
}
