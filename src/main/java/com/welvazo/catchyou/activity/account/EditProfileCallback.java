/*
 * Condition hook for the profile editor that hides the keyboard of the password item's edit text
 * and always returns false.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.KeyboardUtil;

final class EditProfileCallback implements Condition
{
	final EditProfileActivity activity;
	
	EditProfileCallback (final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final boolean check ()
	{
		KeyboardUtil.hideKeyboard(this.activity.pwdItem.getEditText());
		return false;
	}
}
