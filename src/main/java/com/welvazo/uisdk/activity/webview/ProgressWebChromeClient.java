/*
 * Chrome client that shows WebView load progress in the helper's bars. It reads the helper's flags
 * and views on every call, so later changes to them take effect.
 */
package com.welvazo.uisdk.activity.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {
    final WebViewHelper helper;

    ProgressWebChromeClient(WebViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        // Hide the loading indicator once the page has finished loading
        if (newProgress >= 100 && helper.showLoadingBar && helper.loadingBar != null) {
            helper.loadingBar.setVisibility(View.GONE);
        }
        // Progress is passed straight in as a value out of 100, the maximum that attach sets on
        // progressBar.
        if (helper.showProgressBar && helper.progressBar != null) {
            helper.progressBar.setProgress(newProgress);
        }
    }
}
