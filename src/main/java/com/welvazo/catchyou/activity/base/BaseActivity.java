/*
 * Base activity that, on each resume, asks ActivityTracker whether the background period expired;
 * if so it records a launch through UsageAnalyzer, otherwise it writes a verbose log line, and
 * then the superclass resume runs.
 */
package com.welvazo.catchyou.activity.base;

import android.util.Log;

import com.welvazo.catchyou.UsageAnalyzer;
import com.welvazo.sdk.util.ActivityTracker;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.activity.SDKBaseActivity;

public abstract class BaseActivity extends SDKBaseActivity {

	@Override
	protected void onResume() {
		boolean resumeFromOtherApp = ActivityTracker.isBackgroundExpired();
		String message = "##### isResumeFromOtherApp:" + resumeFromOtherApp;

		Logger.logDelayMarker();

		if(resumeFromOtherApp){
			 UsageAnalyzer.logLaunch();
		}else {
			Log.v("BaseActivity", "within app switch");
		}
		
		super.onResume();
	}
}
