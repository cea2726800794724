package com.welvazo.sdk.api;

import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

/**
 * Holds one request's outcome; performRequest sets exactly one of data, error or throwable.
 */
final class ApiResult {

    public ResultCallback data;
    public SdkException error;
    public Throwable throwable;

    ApiResult() {
    }

}
