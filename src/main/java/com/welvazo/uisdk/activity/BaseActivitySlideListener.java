/*
 * Logs each right slide and lets the activity's allowSlideRight decide whether the touch is
 * consumed.
 */
package com.welvazo.uisdk.activity;

import android.util.Log;

final class BaseActivitySlideListener implements OnSlideListener {
	final SDKBaseActivity activity;
	
	BaseActivitySlideListener(SDKBaseActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final boolean onSlideToRight(){
		Log.i("BaseActivity","onSlideToRight");
		return activity.allowSlideRight();
	}
}
