/*
 * Flips the selected state of the profile editor's social image on each click; the view's own
 * selected flag is the only state involved.
 */
package com.welvazo.catchyou.activity.account;

import android.view.View;

final class EditProfileToggleListener implements View.OnClickListener
{
	final EditProfileActivity activity;
	
	EditProfileToggleListener (final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick (final android.view.View view) {
		this.activity.socialImage.setSelected (!this.activity.socialImage.isSelected());
	}
}
