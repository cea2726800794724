/*
 * Builds a feedback request whose single "message" entry is one comma-separated text line of
 * device, app, account and server-time facts, with the caller's content appended last. The caller
 * sets content before toBundle runs, and every other value is read from the shared helpers at the
 * moment toBundle is called.
 */
package com.welvazo.catchyou.api.feedback;

import android.content.Context;
import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.util.AppVersionTool;
import com.welvazo.sdk.util.DeviceInfo;

public final class DeviceInfoRequest extends BundleWriter {
    public String content = null;

    @Override
    public final Bundle toBundle() {
        Bundle bundle = createBundle(1);
        Context ctx = ContextHolder.appContext;
        // Despite its name, html holds plain "key:value" pairs. For example, content "crash on
        // open" ends the line as ", content:crash on open", and a null content becomes ",
        // content:null" through string concatenation.
        StringBuilder html = new StringBuilder();
        html.append("device_model: Android").
                append(", android_version:"+ DeviceInfo.getAndroidVersionName()).
                append(", device_name:"+DeviceInfo.getDeviceDescription()).
                append(", device_id:"+DeviceInfo.getDeviceId2(ctx)).
                append(", app_version:"+AppVersionTool.getVersionName(ctx)).
                append(", user_id:"+AccountManager.getUserId()).
                append(", id:"+ AccountManager.getRegisterId()).
                append(", timestamp:"+ ServerTime.getServerSeconds()).
                append(", content:"+content);

        putString(bundle, "message", html.toString());
        return bundle;
    }
}
