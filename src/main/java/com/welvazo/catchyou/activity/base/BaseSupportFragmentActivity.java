/*
 * FragmentActivity whose finish() applies a custom transition, with ContactIds.contactsResId as
 * the enter animation and the platform fade_out as the exit animation.
 */
package com.welvazo.catchyou.activity.base;

import android.support.v4.app.FragmentActivity;

import com.welvazo.ContactIds;

public class BaseSupportFragmentActivity extends FragmentActivity {

	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(ContactIds.contactsResId, android.R.anim.fade_out);
	}

}
