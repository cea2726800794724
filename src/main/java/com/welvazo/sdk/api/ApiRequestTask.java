package com.welvazo.sdk.api;

import com.welvazo.sdk.core.ResultCallback;

/**
 * Runs one request and returns the populated ResultCallback or null; HTTP failures surface as
 * IOException.
 */
interface ApiRequestTask {
    ResultCallback execute(RequestHandle requestHandle) throws java.io.IOException;
}
