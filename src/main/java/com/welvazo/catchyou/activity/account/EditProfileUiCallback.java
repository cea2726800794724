/*
 * Image-chooser answers in the profile editor: the first option takes the avatar with the camera,
 * and the second picks it from the gallery.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.uisdk.dialog.ImageChooserListener;

final class EditProfileUiCallback implements ImageChooserListener
{
	final EditProfileActivity activity;
	
	EditProfileUiCallback (final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onFirstOption () {
        this.activity.pickAvatarFromCamera();
	}
	@Override
	public final void onSecondOption () {
        this.activity.pickAvatarFromGallery();
	}
}
