/*
 * Click handler on the change-password screen that opens the system-account screen, passing true
 * and then false to Navigator.openSystemAccount.
 */
package com.welvazo.catchyou.activity.account;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

final class ChangePwdDialogClickListener implements View.OnClickListener
{
	final ChangePWDActivity activity;
	
	ChangePwdDialogClickListener (ChangePWDActivity changePwdActivity)
	{
		super ();
		activity = changePwdActivity;
	}
	@Override
	public final void onClick (android.view.View view) {
		Navigator.openSystemAccount (activity, true, false);
	}
}
