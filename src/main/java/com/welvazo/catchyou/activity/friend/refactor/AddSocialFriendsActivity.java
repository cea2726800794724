/*
 * Activity that hosts the social friends fragment chosen by the socialType extra: 1 for contacts,
 * 2 for Weibo, 4 for Renren. Back presses go to the fragment first, so an open invite post closes
 * before the activity does.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.welvazo.catchyou.activity.base.BaseSupportFragmentActivity;

public class AddSocialFriendsActivity extends BaseSupportFragmentActivity
{
	private int socialType = 0;
	
	private AbsAddSocialFriendsFragment socialFragment = null;
	
	@Override
	public void onBackPressed()
	{
		Log.i("AddSocialFriendsActivity", "onBackPressed");
		
		if (socialFragment == null || !socialFragment.isOverlayEnabled())
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		boolean isFragmentInit = false;
		
		Intent intent = getIntent();
		
		if (intent != null)
		{
			// A missing intent or extra leaves type 0, which only logs an error and adds no
			// fragment.
			socialType = intent.getIntExtra("socialType", 0);
			
			Log.v("AddSocialFriendsActivity", "initSocialType: " + socialType);
		}
		
		switch (socialType) {
		case 1:
			socialFragment = new AddContactFriendsFragment();
			isFragmentInit = true;
			break;
			
		case 2:
			socialFragment = new AddWeiboFriendsFragment();
			isFragmentInit = true;
			break;
			
		case 4:
			socialFragment = new AddRenrenFriendsFragment();
			isFragmentInit = true;
			break;

		default:
			break;
		}
		
		if (!isFragmentInit)
			Log.e("AddSocialFriendsActivity", "initFragments: illegal social type");
		else 
		{
			FragmentManager fm = getSupportFragmentManager();
			// A new fragment is built on each creation, but after recreation the fragment the
			// framework restored is used and the new one is dropped.
			Fragment restored = fm.findFragmentById(android.R.id.content);
			if (restored instanceof AbsAddSocialFriendsFragment)
				socialFragment = (AbsAddSocialFriendsFragment) restored;
			else
			{
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(android.R.id.content, socialFragment);
				ft.commit();
			}
		}
	}
}
