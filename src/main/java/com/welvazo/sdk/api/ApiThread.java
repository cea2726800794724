/*
 * Runs one API request synchronously on a StoppableThread and reports its ApiResult to the
 * callback from runTask itself. Unlike the AsyncJob route it passes no RequestHandle, so the
 * request cannot be cancelled partway through.
 */
package com.welvazo.sdk.api;

import com.welvazo.sdk.thread.StoppableThread;

final class ApiThread extends StoppableThread {

    private final ApiRequestTask request;
    private final ApiCallback callback;

    ApiThread(final ApiRequestTask request, final ApiCallback callback) {
        super();
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void runTask() {
        final ApiRequestTask request = this.request;
        final ApiCallback callback = this.callback;
        final ApiResult result = ApiClient.performRequest(request, null);
        // Checking running after the request drops the callback if the thread was stopped in the
        // meantime.
        if (callback != null && running) {
            if (result.data != null) {
                callback.onSuccess(result.data);
            } else if (result.error != null) {
                callback.onApiError(result.error);
            } else if (result.throwable != null) {
                callback.onFailure(result.throwable);
            } else {
                callback.onFailure(new Throwable("[null msg]"));
            }
        }
    }
}
