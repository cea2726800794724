/*
 * Cancel button of the change-name screen: it closes the activity with its transition, dropping
 * whatever name was typed.
 */
package com.welvazo.catchyou.activity.account;

import android.view.View;

import com.welvazo.sdk.util.ActivityNavigator;

final class ChangeNameCancelListener2 implements View.OnClickListener
{
	final ChangeNameActivity activity;
	
	ChangeNameCancelListener2 (ChangeNameActivity changeNameActivity)
	{
		super ();
		activity = changeNameActivity;
	}
	@Override
	public final void onClick (android.view.View view)
	{
		ActivityNavigator.finishWithTransition (activity);
	}
}
