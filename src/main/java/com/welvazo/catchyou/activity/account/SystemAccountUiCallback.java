package com.welvazo.catchyou.activity.account;

import com.welvazo.uisdk.dialog.ImageChooserListener;

/**
 * Avatar chooser: the first option takes a photo, the second picks one from the gallery.
 */
final class SystemAccountUiCallback implements ImageChooserListener
{
	final SystemAccountActivity activity;
	
	SystemAccountUiCallback (SystemAccountActivity systemAccountActivity)
	{
		super ();
		activity = systemAccountActivity;
	}
	@Override
	public final void onFirstOption () {
		SystemAccountActivity.takeAvatarPhoto (activity);
	}
	@Override
	public final void onSecondOption () {
		SystemAccountActivity.chooseAvatarPhoto (activity);
	}
}
