/*
 * Submit button of the change-password screen; it calls the same ChangePWDActivity.submit that
 * ChangePwdCallback calls.
 */
package com.welvazo.catchyou.activity.account;

import android.view.View;

final class ChangePwdSubmitListener implements View.OnClickListener
{
	final ChangePWDActivity activity;
	
	ChangePwdSubmitListener (ChangePWDActivity changePwdActivity)
	{
		super ();
		activity = changePwdActivity;
	}
	@Override
	public final void onClick (android.view.View view) {
		ChangePWDActivity.submit (activity);
	}
}
