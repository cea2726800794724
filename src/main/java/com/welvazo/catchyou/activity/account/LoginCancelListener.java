/*
 * When the login dialog is cancelled, it cancels and clears both pending calls on the activity and
 * then re-initialises the account modules.
 */
package com.welvazo.catchyou.activity.account;

import android.content.DialogInterface;

import com.welvazo.catchyou.AccountManager;

final class LoginCancelListener implements DialogInterface.OnCancelListener
{
	final LoginActivity activity;
	
	LoginCancelListener (LoginActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onCancel (DialogInterface dialog) {
		if (activity.loginCall != null) {
			activity.loginCall.cancel(true);
			// Clearing the field lets a later cancel skip a call that is already cancelled.
			activity.loginCall = null;
		}
		if (activity.pendingCall != null) {
			activity.pendingCall.cancel(true);
			activity.pendingCall = null;
		}
		AccountManager.initModules();
	}
}
