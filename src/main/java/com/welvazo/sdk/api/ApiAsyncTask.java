/*
 * Background job that runs one API request through ApiClient.performRequest and routes the
 * resulting ApiResult to an ApiCallback. doInBackground performs the request and passes the shared
 * RequestHandle so it can be cancelled between stages. onResult then calls exactly one callback
 * method, unless the job was stopped. Timestamps are recorded around the request and around the
 * callback dispatch.
 */
package com.welvazo.sdk.api;

import com.welvazo.sdk.thread.AsyncJob;

final class ApiAsyncTask extends AsyncJob {

    private final ApiRequestTask request;
    private final ApiCallback callback;
    private final RequestHandle handle;

    long startTime;
    long requestEndTime;
    long postStart;
    long postEnd;

    ApiAsyncTask(final ApiRequestTask request, final ApiCallback callback, final RequestHandle requestHandle) {
        super();
        this.request = request;
        this.callback = callback;
        this.handle = requestHandle;
    }

    private ApiResult doRequest() {
        this.startTime = System.currentTimeMillis();
        final long intervalBetweenRequests = -1;
        if (intervalBetweenRequests > 0) {
            try {
                Thread.sleep(intervalBetweenRequests);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        final ApiRequestTask request = this.request;
        final ApiCallback callback = this.callback;
        // The handle lets ApiRequest return early between stages once the handle reports
        // cancellation.
        final ApiResult result = ApiClient.performRequest(request, this.handle);
        this.requestEndTime = System.currentTimeMillis();
        return result;
    }

    @Override
    protected final Object doInBackground() {
        return this.doRequest();
    }

    @Override
    protected final void onResult(final Object result) {
        final ApiResult apiResult = (ApiResult) result;
        // When isStopped() is true, nothing is delivered, so a cancelled job does not reach the
        // callback even if its request finished.
        if (this.callback != null && apiResult != null && !this.isStopped()) {
            this.postStart = System.currentTimeMillis();
            // Data is checked before error, and error before throwable; performRequest sets only
            // one of them, so the last branch is a fallback.
            if (apiResult.data != null) {
                this.callback.onSuccess(apiResult.data);
            } else if (apiResult.error != null) {
                this.callback.onApiError(apiResult.error);
            } else if (apiResult.throwable != null) {
                this.callback.onFailure(apiResult.throwable);
            } else {
                this.callback.onFailure(new Throwable("[null msg]"));
            }
            this.postEnd = System.currentTimeMillis();
        }
    }
}
