package com.welvazo.sdk.api;

import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

/**
 * Receives the outcome of one API call: the parsed result, an SDK-level API error, or any other
 * failure.
 */
public abstract class ApiCallback {
    public abstract void onSuccess(ResultCallback output);

    public abstract void onApiError(SdkException api);

    public abstract void onFailure(Throwable t);
}
