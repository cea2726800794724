/*
 * Receives the match API result. A non-null result goes to FetchResultRunnable on a background
 * thread, which loads the friend id set and then updates the list on the main thread. API errors
 * and failures are only printed.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.api.match.MatchMapTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class ResponseHandler extends ApiCallback {
	final AbsAddSocialFriendsFragment fragment;
	ResponseHandler(AbsAddSocialFriendsFragment fragment){
		this.fragment=fragment;
	}

    @Override
    public void onApiError(SdkException exception) {
        exception.printStackTrace();
    }

    @Override
    public void onSuccess(ResultCallback result) {
        final MatchMapTask task = (MatchMapTask) result;
        // A null result is dropped and nothing further runs.
        if(task != null) {
            AppInfo.runInBackground(new FetchResultRunnable(this,task));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
    }

}
