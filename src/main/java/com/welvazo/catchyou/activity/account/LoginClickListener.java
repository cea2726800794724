/*
 * Login button handler; it calls the same LoginActivity.login that LoginAutoCallback calls.
 */
package com.welvazo.catchyou.activity.account;

import android.view.View;

final class LoginClickListener implements View.OnClickListener
{
	final LoginActivity activity;
	
	LoginClickListener (LoginActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick (View view) {
		activity.login();
	}
}
