/*
 * Save button of the change-name screen: submitName runs only when checkName accepts the
 * activity's input, so a rejected name sends no request.
 */
package com.welvazo.catchyou.activity.account;

import android.view.View;

final class ChangeNameSaveListener implements View.OnClickListener
{
	final ChangeNameActivity activity;
	
	ChangeNameSaveListener (ChangeNameActivity changeNameActivity)
	{
		super ();
		activity = changeNameActivity;
	}
	@Override
	public final void onClick (android.view.View view) {
		if (ChangeNameActivity.checkName (activity))
		{
			ChangeNameActivity.submitName (activity);
		}
	}
}
