/*
 * Reads the error code from the JSON message of an l exception and reports whether it falls in the
 * OAuth-related ranges.
 */
package com.welvazo.weibo;

import com.welvazo.sdk.util.Logger;
import com.weibo.sdk.android.l;

import org.json.JSONObject;

public final class WeiboErrors {
    
    /*
     * 判断是否为OAuth2.0授权相关的错误码（21301-21303、21314-21327），此类错误需要重新授权。
     */
    public static boolean isAuthError(l e) {
        // Example: a message {"error_code":21315} yields 21315, which is in the second range, so
        // the result is true. Integer.MIN_VALUE lies outside both ranges, so any unreadable error
        // gives false.
        int errorCode = getErrorCode(e);
        if ((errorCode >= 21301 && errorCode <= 21303) || (errorCode >= 21314 && errorCode <= 21327)) {
            return true;
        }
        return false;
    }

    /**
     * Returns Integer.MIN_VALUE for a null exception, a null message, a message without
     * error_code, or text that isn't a JSON object; only that last case is logged.
     */
    public static int getErrorCode(l e) {
        try {
            if (e != null) {
                String msg = e.getMessage();
                if (msg != null) {
                    JSONObject json = new JSONObject(msg);
                    return json.optInt("error_code", Integer.MIN_VALUE);
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return Integer.MIN_VALUE;
    }
}
