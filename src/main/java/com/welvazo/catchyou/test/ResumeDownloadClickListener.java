/*
 * Click handler that forwards each click to TestFileDownloadActivity.resumeDownload for the
 * activity it was built with. The clicked view is ignored.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class ResumeDownloadClickListener implements View.OnClickListener {

	final TestFileDownloadActivity activity;
	
	ResumeDownloadClickListener(final TestFileDownloadActivity arg1) {
	
			super();
		
        
        
		activity = arg1;
		
	}
	
    @Override
    public final void onClick(final View view) {

        TestFileDownloadActivity.resumeDownload(activity);
        
    }
    
}
