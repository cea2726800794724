/*
 * Condition hook that submits the password change through ChangePWDActivity.submit and always
 * returns false.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Condition;

final class ChangePwdCallback implements Condition
{
	final ChangePWDActivity activity;
	
	ChangePwdCallback (ChangePWDActivity changePwdActivity)
	{
		super ();
		activity = changePwdActivity;
	}
	@Override
	public final boolean check () {
		ChangePWDActivity.submit (activity);
		return false;
	}
}
