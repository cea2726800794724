/*
 * WebView client that passes each page start through the helper's url converter and opens sms:
 * links in an SMS app instead of loading them.
 */
package com.welvazo.uisdk.activity.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvazo.sdk.util.Logger;

final class UrlWebViewClient extends WebViewClient {
    final WebViewHelper helper;

    UrlWebViewClient(WebViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Logger.logFormatted("Load url 1: ", url);
        // When checking is on, the converter's output replaces the url. A null result skips the
        // super call.
        if (helper.checkRedirectUrl) {
            if (helper.urlConverter != null)
                url = (String)helper.urlConverter.apply(url);
            Logger.logFormatted("Load url 2: ", url);
            if (url == null)
                return;
        }
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            // Each "sms:" is stripped to form the address extra, so "sms:12345" gives "12345".
            // Returning true keeps the WebView from loading it. Any exception, such as no app
            // taking the intent, falls through to the default handling.
            if (url.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("address", url.replace("sms:", ""));
                intent.setType("vnd.android-dir/mms-sms");
                helper.activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
