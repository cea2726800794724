/*
 * Click handler of the profile editor's submit button; it sends the profile through submitProfile.
 */
package com.welvazo.catchyou.activity.account;

import android.view.View;

final class EditProfileEditClickListener implements View.OnClickListener
{
	final EditProfileActivity activity;
	
	EditProfileEditClickListener (final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick (final android.view.View view) {
        this.activity.submitProfile();
	}
}
