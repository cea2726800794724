/*
 * Confirm-dialog answer on the change-password screen: the positive button opens phone
 * registration with argument 0, and the negative button does nothing.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class ChangePwdDialogCallback implements ConfirmDialogListener
{
	final ChangePWDActivity activity;
	
	ChangePwdDialogCallback (ChangePWDActivity changePwdActivity)
	{
		super ();
		activity = changePwdActivity;
	}
	@Override
	public final void onPositiveClick () {
		Navigator.openRegisterPhone (activity, 0);
	}
	@Override
	public final void onNegativeClick () {}
}
