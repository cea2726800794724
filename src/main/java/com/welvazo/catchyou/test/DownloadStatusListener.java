/*
 * Tallies results of a batch of image downloads on the owning TestFileDownloadActivity. Each
 * onResult advances downloadIndex and may advance failCount. When the index reaches 50, it
 * computes the time elapsed since startTime and logs markers. Bitmaps handed back are recycled at
 * once, because this listener only counts them and never displays them.
 */
package com.welvazo.catchyou.test;

import android.graphics.Bitmap;

import com.welvazo.sdk.http.WebImageListener;
import com.welvazo.sdk.util.Logger;

final class DownloadStatusListener implements WebImageListener {

	final TestFileDownloadActivity activity;
	
	DownloadStatusListener(final TestFileDownloadActivity arg1) {
			super();
		
        
		activity = arg1;
		
	}
	
    @Override
    public final void onProgress(final int progress, final int total) {
    	return;
    }
    
    @Override
    public final void onResult(final boolean istrue, final String url, final String arg3, final Object object,
                               final boolean arg5) {

    	String format;
    	
    	if (istrue) {

    		// A successful result still counts toward failCount when the last flag is false.
    		if (!arg5) {
    			activity.failCount ++;
    		}
    		
    	} else {

    		format = "fail: " + arg5 + ":" + url;

    		Logger.logMarker();

    		activity.failCount++;
    		
    	}

        activity.downloadIndex ++;
        
        // Exact equality means the summary runs once, on the 50th result. For example, 5000 ms
        // elapsed gives each = 5000 / 50 = 100. Results after the 50th never trigger it again.
        if (activity.downloadIndex == 50) {
        	
        	final long t;
        	
        	t = System.currentTimeMillis() - activity.startTime;

        	format = "### complete: total " + t + " ,each:" + (t / 50);
        	
        	Logger.logMarker();
        	
        	if (activity.failCount > 0) {
        		
        		format = "### complete: fail " + activity.failCount;
        		
        		Logger.logMarker();
        		
        	}

        }

        if (object != null) {

            if (object instanceof Bitmap) {

                ((Bitmap) object).recycle();

            }

        }
        
    }
    
    @Override
    public final void onFailure(final String throwable) {
    	
    }
    
}
