/*
 * Condition hook that starts LoginActivity.login and always returns false.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Condition;

final class LoginAutoCallback implements Condition
{
	final LoginActivity activity;
	
	LoginAutoCallback (LoginActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final boolean check () {
		activity.login();
		return false;
	}
}
