/*
 * Carries out one API call. It rewrites the path and params through ApiPathTool, sends a GET or
 * POST via HttpUtils, feeds the response text to the ResultCallback recorder, and returns that
 * same recorder as the result. Between the HTTP call, onMessage and onComplete it checks the
 * RequestHandle and returns null if cancelled; ApiClient.performRequest turns a null into a
 * failure.
 */
package com.welvazo.sdk.api;

import android.os.Bundle;

import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.http.HttpUtils;
import com.welvazo.sdk.push.ThrottledTask;
import com.welvazo.sdk.util.Logger;

import java.util.Map;

final class ApiRequest implements ApiRequestTask {

    private final String path;
    private final Bundle params;
    private final ApiPathTool pathTool;
    private final String method;
    private final Map formFields;
    private final ThrottledTask listener;
    private final ResultCallback recorder;

    ApiRequest(final String path, final Bundle params, final ApiPathTool pathTool, final String method,
               final Map formFields, final ThrottledTask listener, final ResultCallback recorder) {
        this.path = path;
        this.params = params;
        this.pathTool = pathTool;
        this.method = method;
        this.formFields = formFields;
        this.listener = listener;
        this.recorder = recorder;
    }

    public final ResultCallback execute(final RequestHandle requestHandle) throws java.io.IOException {
        // Without a path tool no URL can be built, so null is returned, which performRequest
        // reports as "Null Data".
        if (pathTool == null) {
            Logger.logError("API path tool is null!");
            return null;
        }

        String requestStr = null;

        final long requestStart = System.currentTimeMillis();
        final String processedPath = this.pathTool.buildPath(this.path);
        final Bundle processedParams = this.pathTool.processParams(this.params);

        // Any method other than exactly "GET" is sent as a POST with the form fields and the
        // progress listener.
        if (this.method.equals("GET")) {
            requestStr = HttpUtils.httpGet(processedPath, processedParams);
        } else {
            requestStr = HttpUtils.httpPost(processedPath, processedParams, this.formFields, this.listener);
        }

        final long afterRequest = System.currentTimeMillis();

        //check cancel
        if (requestHandle != null && requestHandle.isCancelled()) {
            // A null handle, as on the ApiThread route, skips every cancel check.
            return null; // cancelled
        }
        final ResultCallback outputRecorder = recorder;
        final ResultCallback inputRecorder = recorder;

        // The same recorder object receives the raw response here and the completion call
        // afterwards.
        inputRecorder.onMessage(requestStr);

        final long afterResponseRecord = System.currentTimeMillis();

        //check cancel
        if (requestHandle != null && requestHandle.isCancelled()) {
            return null; // cancelled
        }

        // onComplete receives the original path and params, not the ones the path tool produced.
        outputRecorder.onComplete(this.path, this.params);

        final long afterPathClassBuilt = System.currentTimeMillis();

        //check cancel
        if (requestHandle != null && requestHandle.isCancelled()) {
            return null; // cancelled
        }

        // The recorder itself, now populated, is the request's result.
        return outputRecorder;
    }

}
