/*
 * ApiCallback that ignores every payload and only logs. API errors and failures log a delayed
 * marker, and success logs an immediate one. The activity reference is stored but never read.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.Logger;

final class LogOnlyCallback extends ApiCallback {

	final TestAPIActivity activity;
	
	LogOnlyCallback(final TestAPIActivity testAPIActivity) {
			super();
		
        
		activity = testAPIActivity;
		
	}
	
	@Override
	public final void onApiError(final SdkException throwable) {
		
		Logger.logDelayMarker();
		
	}

    @Override
    public final void onSuccess(final ResultCallback resultCallback) {
    	
		Logger.logMarker();
		
    }
    
    @Override
    public final void onFailure(final Throwable throwable) {
    	
		Logger.logDelayMarker();
		
    }

}
