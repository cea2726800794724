/*
 * Static entry points that build an ApiRequest from a path, query params and optional form data,
 * then run it either on an AsyncJob, which returns a cancellable RequestHandle, or on a
 * StoppableThread. Both routes go through performRequest, which folds the request's return value
 * or exception into an ApiResult with exactly one field set. For POSTs with a progress listener,
 * progress is rerouted through a Handler so the listener's onFire runs on the thread that called
 * requestAsyncWithListener.
 */
package com.welvazo.sdk.api;

import android.os.Bundle;

import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.push.ThrottledTask;
import com.welvazo.sdk.thread.StoppableThread;

import java.util.Map;

public class ApiClient {

    private static ApiRequestTask buildGetRequest(final ApiPathTool pathTool, final String path,
                                           final Bundle params, final ResultCallback recorder) {
        // A GET carries no form data and no progress listener; only a POST carries them.
        final ApiRequestTask request = createRequest(pathTool, "GET", path, params, null, // post data
                null, recorder); // listener doesn't support get
        return request;
    }

    private static ApiRequestTask buildPostRequest(final ApiPathTool pathTool, final String path, final Bundle params,
                                            final Map formData, final ThrottledTask listener,
                                            final ResultCallback recorder) {
        final ApiRequestTask request = createRequest(pathTool, "POST", path, params, formData,
                listener, recorder);
        return request;
    }

    private static ApiRequestTask createRequest(final ApiPathTool pathTool, final String httpMethod, final String path,
                                         final Bundle params, final Map formData, final ThrottledTask listener,
                                         final ResultCallback recorder) {
        // The recorder is the ResultCallback that takes in the response and is returned as the
        // request's result.
        return new ApiRequest(path, params, pathTool, httpMethod, formData, listener, recorder);
    }

    private static RequestHandle executeAsync(final ApiRequestTask request, final ApiCallback callback) {
        final RequestHandle handle = new RequestHandle();

        final ApiAsyncTask apiAsyncTask = new ApiAsyncTask(request, callback, handle);
        apiAsyncTask.setName("API");
        // The task is linked before execute, so isCancelled reports false while it runs; a handle
        // with both fields null reads as cancelled.
        handle.apiTask = apiAsyncTask;
        apiAsyncTask.execute(new Void[0]);
        return handle;
    }

    public static RequestHandle requestAsync(ApiPathTool pathTool, String path, Bundle params, final ApiCallback callback,
                                             final ResultCallback recorder) {
        final ApiRequestTask request = buildGetRequest(pathTool, path, params, recorder);
        return executeAsync(request, callback);
    }

    public static RequestHandle requestAsyncWithListener(final ApiPathTool pathTool, final String path, final Bundle params,
                                                         final Map postData, final ThrottledTask listener,
                                                         final ApiCallback callback, final ResultCallback recorder) {
        if (listener == null) {
            final ApiRequestTask request = buildPostRequest(pathTool, path, params, postData, listener, recorder);
            return executeAsync(request, callback);
        } else {
            // The Handler is created on the calling thread, so that thread must have a Looper;
            // upload progress is posted to it and from there reaches the given listener.
            final ApiRequestTask request = buildPostRequest(pathTool, path, params, postData,
                    new ProgressForwarder(listener, new MessageHandler(listener)), recorder);
            return executeAsync(request, callback);
        }
    }

    static ApiResult performRequest(final ApiRequestTask apiRequest, final RequestHandle handle) {
        final ApiResult result = new ApiResult();
        try {
            // A null result, from a missing path tool or from cancellation, becomes a "Null Data"
            // throwable, so exactly one of data, error or throwable ends up set.
            result.data = apiRequest.execute(handle);
            if (result.data == null) {
                result.throwable = new Throwable("Null Data");
            }
        } catch (SdkException apiError) {
            result.error = apiError;
        } catch (Throwable e) {
            // An SdkException wrapped as the cause of another exception is unwrapped and reported
            // as an API error; every other exception goes to throwable.
            if (e.getCause() != null && e.getCause() instanceof SdkException) {
                result.error = (SdkException) e.getCause();
            } else {
                result.throwable = e;
            }
        }
        return result;

    }

    public static StoppableThread requestInThread(final ApiPathTool pathTool, final String path, final Bundle params,
                                         final ApiCallback callback, final ResultCallback recorder) {
        // This route is GET only and passes no RequestHandle, so the request runs to completion; a
        // stop shows up only in ApiThread's running check before the callback.
        final ApiRequestTask request = buildGetRequest(pathTool, path, params, recorder);
        final ApiThread thread = new ApiThread(request, callback);
        thread.setName("APIThread");
        thread.launch();

        return thread;
    }
}
