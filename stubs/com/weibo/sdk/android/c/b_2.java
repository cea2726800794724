// Stand-in for the Weibo Android SDK's utility class (obfuscated name com.weibo.sdk.android.c.b):
// url parameter encoding and parsing, an alert, the wifi check.
package com.weibo.sdk.android.c;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.weibo.sdk.android.m;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class b_2 {

    public static String a(m params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.values().entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /** the query and fragment parameters of a url */
    public static Bundle a(String url) {
        Bundle bundle = new Bundle();
        int start = url.indexOf('?');
        if (start < 0) {
            start = url.indexOf('#');
        }
        if (start < 0) {
            return bundle;
        }
        for (String pair : url.substring(start + 1).split("[&#]")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                bundle.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                // skip the pair
            }
        }
        return bundle;
    }

    public static void a(Context context, String title, String text) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(text).create().show();
    }

    public static boolean a(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
