package com.welvazo.sdk.api;

import android.os.Bundle;

/**
 * Hook that rewrites the request path and query parameters before each ApiRequest is sent.
 */
public abstract class ApiPathTool {

    public abstract String buildPath(String originalPath);

    public abstract Bundle processParams(Bundle originalParams);

}
