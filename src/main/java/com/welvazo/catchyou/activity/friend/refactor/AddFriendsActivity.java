/*
 * Activity that hosts one AddFriendsFragment in the content view and passes activity results and
 * back presses to it.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.welvazo.catchyou.activity.base.BaseSupportFragmentActivity;

public class AddFriendsActivity extends BaseSupportFragmentActivity
{
	private AddFriendsFragment friendsFragment = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.i("AddFriendsActivity", "onActivityResult");
		
		// Forwarded so the fragment's login helper receives the results of the binding flows.
		if (friendsFragment != null)
			friendsFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed()
	{	
		// The fragment gets the first chance at back; the activity handles it only when there is
		// no fragment or the fragment returns false.
		if (friendsFragment == null || !friendsFragment.isOverlayEnabled())
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the framework has already re-added the fragment, so that one is reused
		// instead of adding a second.
		if (savedInstanceState != null)
			friendsFragment = (AddFriendsFragment) fm.findFragmentById(android.R.id.content);
		if (friendsFragment != null)
			return;
		FragmentTransaction ft = fm.beginTransaction();
		
		friendsFragment = new AddFriendsFragment();
		ft.add(android.R.id.content, friendsFragment);
		ft.commit();
	}
}
