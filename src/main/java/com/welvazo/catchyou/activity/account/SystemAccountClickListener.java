/*
 * Click handler on the system-account screen that calls exitAccount on the activity.
 */
package com.welvazo.catchyou.activity.account;

import android.view.View;

final class SystemAccountClickListener implements View.OnClickListener
{
	final SystemAccountActivity activity;
	
	SystemAccountClickListener (SystemAccountActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick (android.view.View view) {
		activity.exitAccount ();
	}
}
