/*
 * Click handler for DebugLocatingActivity that calls UsageAnalyzer.noop and then has the activity
 * show its log text. The clicked view is ignored.
 */
package com.welvazo.catchyou.test;

import android.view.View;

import com.welvazo.catchyou.UsageAnalyzer;

final class LocateStopClickListener implements View.OnClickListener {

	final DebugLocatingActivity activity;

	LocateStopClickListener(final DebugLocatingActivity arg1) {
			super();
		
        
        
		activity = arg1;
		
	}
	
    @Override
    public final void onClick(final View view) {
    	UsageAnalyzer.noop();
        activity.showLogText();

    }
    
}
