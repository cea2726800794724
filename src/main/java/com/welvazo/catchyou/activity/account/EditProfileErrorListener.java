/*
 * Weibo counterpart of EditProfileConfirmListener. A true first argument opens the main screen
 * recreated, and false shows the Weibo share retry dialog; the second argument is ignored.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.callback.BiFilter;

final class EditProfileErrorListener implements BiFilter
{
	final EditProfileActivity activity;
	
	EditProfileErrorListener (final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final boolean accept (final Object isConfirm, final Object extra) {
		if (((Boolean) isConfirm).booleanValue ()) {
			Navigator.openMainRecreate(this.activity);
		} else {
			this.activity.showWeiboShareRetryDialog();
		}
		return false;
	}
}
