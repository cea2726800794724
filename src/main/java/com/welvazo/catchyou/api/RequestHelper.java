/*
 * Builds the parameter Bundle for each API call, records whether a logged-in user is required, and
 * hands it with the shared RequestSigner to the base client's async, upload or threaded send
 * method. request and upload set the flag to true; the WithLogin variants let the caller choose
 * it.
 */
package com.welvazo.catchyou.api;

import android.os.Bundle;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.push.ThrottledTask;
import com.welvazo.sdk.thread.StoppableThread;

import java.io.File;
import java.util.Map;

public final class RequestHelper extends com.welvazo.sdk.api.ApiClient {

    /**
     * One signer instance serves every call sent through this class; it is public and not final,
     * so replacing it changes how all later calls are signed and which base URL they use.
     */
    public static RequestSigner signer = new RequestSigner();

    public static RequestHandle request(String path, BundleWriter request, ApiCallback callback, ResultCallback producer) {
        return RequestHelper.requestWithLogin(path, request, callback, producer, true);
    }

    public static RequestHandle requestWithLogin(String path, BundleWriter request, ApiCallback callback, ResultCallback producer, boolean needLogin) {
        // A null request, or one whose toBundle returns null, becomes an empty Bundle so the login
        // flag can always be stored.
        Bundle params = request == null ? null : request.toBundle();
        if (params == null) {
            params = new Bundle();
        }
        // Read by the signer to decide whether a logged-in user is required
        params.putBoolean("-needLogin", needLogin);
        return RequestHelper.requestAsync(RequestHelper.signer, path, params, callback, producer);
    }

    public static RequestHandle upload(String path, BundleWriter request, Map<String, File> files, ThrottledTask pushListener, ApiCallback callback, ResultCallback producer) {
        return RequestHelper.uploadWithLogin(path, request, files, pushListener, callback, producer, true);
    }

    public static RequestHandle uploadWithLogin(String path, BundleWriter request, Map<String, File> files, ThrottledTask pushListener, ApiCallback callback, ResultCallback producer, boolean needLogin) {
        Bundle params = request == null ? null : request.toBundle();
        if (params == null) {
            params = new Bundle();
        }
        params.putBoolean("-needLogin", needLogin);
        return RequestHelper.requestAsyncWithListener(RequestHelper.signer, path, params, files, pushListener, callback, producer);
    }

    /**
     * Same parameter preparation as requestWithLogin, but login is always required and the call
     * runs through requestInThread, which returns the StoppableThread instead of a RequestHandle.
     */
    public static StoppableThread requestFuture(String path, BundleWriter request, ApiCallback callback, ResultCallback producer) {
        Bundle params = request == null ? null : request.toBundle();
        if (params == null) {
            params = new Bundle();
        }
        params.putBoolean("-needLogin", true);
        return RequestHelper.requestInThread(RequestHelper.signer, path, params, callback, producer);
    }

}
