/*
 * Refreshes the account info on the system-account screen when the result Boolean is true; false
 * does nothing, and the return is always false.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.sdk.callback.Filter;

final class SystemAccountSuccessListener implements Filter
{
	final SystemAccountActivity activity;
	
	SystemAccountSuccessListener (SystemAccountActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final boolean accept (Object result) {
		boolean success = ((Boolean) result).booleanValue ();
		if (success)
		{
			activity.refreshAccountInfo ();
		}
		return false;
	}
}
