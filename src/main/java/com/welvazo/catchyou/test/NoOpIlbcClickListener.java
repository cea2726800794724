/*
 * Click listener for TestILBCActivity that does nothing on click. It only keeps a reference to the
 * activity.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class NoOpIlbcClickListener implements View.OnClickListener {

	final TestILBCActivity activity;
	
	NoOpIlbcClickListener(final TestILBCActivity arg1) {
			super();
		
        
		activity = arg1;
		
	}
	
    @Override
    public final void onClick(final View view) {

    	return;
    }
    
}
