/*
 * Prepares and signs each outgoing API call: processParams checks credentials against the
 * -needLogin flag, adds identity and timing fields, then appends an MD5 signature over them.
 * buildPath prefixes the configured API base URL to each relative path.
 */
package com.welvazo.catchyou.api;

import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.ServerConfig;
import com.welvazo.catchyou.notice.ApiException;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.api.ApiPathTool;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.http.HttpUtils;
import com.welvazo.sdk.util.DeviceInfo;
import com.welvazo.sdk.util.TimeUtils;

import java.util.TreeSet;

public final class RequestSigner extends ApiPathTool {

    /**
     * Hash of the salt literal, computed on the first sign call and reused for every later one.
     */
    private static String secret = null;

    // Hash of the sorted key=value parameters, followed by the token and the hashed salt
    private static String sign(Bundle params, String token) {
        StringBuffer buffer = new StringBuffer();
        // Keys are visited in sorted order so the same parameters always produce the same string;
        // for example a=1 and b=2 give "a=1b=2", with no separator between pairs.
        TreeSet<String> keys = new TreeSet<String>(params.keySet());
        for (String key : keys) {
            if (HttpUtils.isParamKey(key)) {
                String value = params.getString(key);
                // Bundle.getString returns null for non-String values such as the -needLogin
                // boolean, so those entries are left out of the signature.
                if (value != null) {
                    buffer.append(key);
                    buffer.append("=");
                    buffer.append(value);
                }
            }
        }
        if (token != null) {
            buffer.append(token);
        }
        if (secret == null) {
            secret = FileUtility.md5("SIGNATURE_SALT_PLACEHOLDER");
        }
        buffer.append(secret);
        return FileUtility.md5(buffer.toString());
    }

    @Override
    public final Bundle processParams(Bundle params) {
        if (params == null) {
            params = new Bundle(4);
        }
        String userId = AccountManager.getUserId();
        String token = AccountManager.getToken();
        if (userId == null || token == null) {
            // A missing flag counts as true, so only callers that explicitly pass false may
            // proceed without a user id and token.
            if (params.getBoolean("-needLogin", true)) {
                throw new ApiException(-205, null);
            }
        }
        if (userId != null) {
            params.putString("my_uid", userId);
        }
        String deviceId = DeviceInfo.getDeviceId2(ContextHolder.appContext);
        if (deviceId != null) {
            params.putString("device_id", deviceId);
        }
        // my_uid, device_id and rnd are added before sign runs so they are covered by the
        // signature; sig is added afterwards and is not part of what is hashed.
        params.putString("rnd", String.valueOf(TimeUtils.getServerSeconds()));
        params.putString("sig", sign(params, token));
        return params;
    }

    @Override
    public final String buildPath(String url) {
        // Joins the API base URL and the relative path with one slash, for example the base, then
        // "/", then "account/login".
        return new StringBuilder(String.valueOf(ServerConfig.getApiUrl())).append("/").append(url).toString();
    }
}
