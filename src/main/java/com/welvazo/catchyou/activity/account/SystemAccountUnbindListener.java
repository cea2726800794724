package com.welvazo.catchyou.activity.account;

import android.view.View;

/**
 * Click handler of the blank right navi button: records the tap time on this screen.
 */
final class SystemAccountUnbindListener implements View.OnClickListener
{
	final SystemAccountActivity activity;
	
	SystemAccountUnbindListener (SystemAccountActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick (android.view.View view) {
		SystemAccountActivity.markSyncTime (activity);
	}
}
