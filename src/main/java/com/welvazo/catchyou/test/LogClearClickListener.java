/*
 * Click handler for TestLogActivity. Each click only calls Navigator.applyDefaultTransition with
 * the activity, and the clicked view is not used.
 */
package com.welvazo.catchyou.test;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

final class LogClearClickListener implements View.OnClickListener {
	
	final TestLogActivity activity;
	
	LogClearClickListener(final TestLogActivity arg1) {
		super();

		activity = arg1;
		
	}

    @Override
    public final void onClick(final View view) {

    	Navigator.applyDefaultTransition(activity);
    	
    }
    
}
