/*
 * Click listener for the navigation bar's back button that closes the given NaviBarActivity
 * through ActivityNavigator.finishWithTransition.
 */
package com.welvazo.catchyou.activity.base;

import android.view.View;

import com.welvazo.sdk.util.ActivityNavigator;

final class NaviBackClickListener implements View.OnClickListener {

	final NaviBarActivity activity;
	
	NaviBackClickListener(NaviBarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ActivityNavigator.finishWithTransition(activity);
	}
	
}
