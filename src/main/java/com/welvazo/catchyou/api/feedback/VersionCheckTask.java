/*
 * Reads version limits from a server reply, stores them through VersionChecker, and then asks
 * Notifier to check for an update once the result is handled. parse reads the "android" object of
 * the reply body, while parseBody takes raw JSON text whose top level holds the same keys. Both go
 * through applyVersion, which also sets the two package-private version fields.
 */
package com.welvazo.catchyou.api.feedback;

import android.os.Bundle;

import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.catchyou.util.Notifier;
import com.welvazo.catchyou.util.VersionChecker;
import com.welvazo.sdk.util.JsonUtil;
import com.welvazo.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionCheckTask extends BaseResponse {
    /**
     * Both fields stay Integer.MIN_VALUE until applyVersion runs, and applyVersion compares
     * latestVersion against that value to decide whether anything is saved.
     */
    int latestVersion = Integer.MIN_VALUE;
    int oldestVersion = Integer.MIN_VALUE;

    private void applyVersion(JSONObject json) {
        if (json != null) {
            latestVersion = JsonUtil.optIntOrMin(json, "latest_version");
            oldestVersion = JsonUtil.optIntOrMin(json, "oldest_version");
            final String latestPackage = JsonUtil.optString(json, "latest_url");
            // A missing expiry defaults to Long.MAX_VALUE.
            final long endTimestamp = JsonUtil.optLong(json, "oldest_expire_timestamp", Long.MAX_VALUE);

            StringBuilder detail = new StringBuilder();
            detail.append("latest_version:").append(latestVersion).
                    append(", oldest_version:").append(oldestVersion).
                    append(", latest_url:").append(latestPackage).
                    append(", oldest_expire_timestamp:").append(endTimestamp);

            Logger.logMarker();
            // Version info is saved only when latest_version was read as something other than
            // Integer.MIN_VALUE. oldestVersion can still be Integer.MIN_VALUE here and is saved as
            // it is.
            if (latestVersion != Integer.MIN_VALUE) {
                VersionChecker.saveVersionInfo(latestVersion, oldestVersion, latestPackage, endTimestamp);
            }
        }
    }

    @Override
    public final void parse() {
        JSONObject root = takeJsonObject();
        if (root != null) {
            // optJSONObject gives null when "android" is absent or is not an object, and
            // applyVersion then does nothing.
            applyVersion(root.optJSONObject("android"));
        }
    }

    @Override
    public final void handleResult(String method, Bundle params) {
        // Notifier.checkUpdate runs after the base handling whether or not parse stored anything.
        super.handleResult(method, params);

        Notifier.checkUpdate();
    }

    /**
     * Malformed text throws JSONException before any field is assigned.
     */
    public final void parseBody(String body) throws JSONException {
        applyVersion(new JSONObject(body));
    }
}
