/*
 * Sets up and drives a WebView screen from an activity's views and intent extras. attach finds the
 * optional views, installs UrlWebViewClient and ProgressWebChromeClient, reads the options from
 * the intent and may load a url at once. Both clients read this helper's package fields later on.
 * After that, the go button loads the typed url, and WebViewBaseActivity.onStop calls
 * clearCookiesIfNeeded while finishing.
 */
package com.welvazo.uisdk.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welvazo.sdk.callback.Transformer;
import com.welvazo.sdk.util.KeyboardUtil;
import com.welvazo.sdk.util.ViewUtils;
import com.welvazo.uisdk.IdRes;

public final class WebViewHelper implements View.OnClickListener {
    // input params
    boolean enableCookies = false;
    /**
     * These defaults hold until attach reads "checkredirecturl", "clearcookiewhenfinish",
     * "enableprogressbarloading" and "enableprogressbar". The web clients read them on each
     * callback.
     */
    boolean checkRedirectUrl = true;
    boolean clearCookiesOnFinish = false;
    boolean showLoadingBar = false;
    boolean showProgressBar = true;
    Activity activity = null;
    Transformer urlConverter = null;
    // UI
    WebView webView;
    EditText urlInput;
    Button goButton;
    ProgressBar loadingBar;
    LinearLayout progressContainer;
    ProgressBar progressBar;

    /**
     * The loading bar is shown only when enabled, and the url is copied into the input before
     * loading. ProgressWebChromeClient hides the bar again at 100.
     */
    private void loadUrl(String url) {
        if (showLoadingBar && loadingBar != null)
            loadingBar.setVisibility(View.VISIBLE);
        if (urlInput != null)
            urlInput.setText(url);
        webView.requestFocus();
        webView.loadUrl(url);
    }

    private void clearCookies() {
        // createInstance must run before the CookieSyncManager getInstance calls below. All
        // cookies are removed, then a sync pushes the change.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager.getInstance().startSync();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().startSync();
        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * Does nothing unless the "clearcookiewhenfinish" extra was true.
     */
    protected final void clearCookiesIfNeeded() {
        if (clearCookiesOnFinish)
            clearCookies();
    }

    /**
     * Binds the helper to the activity's views and reads the options from its intent extras.
     */
    public final void attach(Activity activity) {
        // UI
        this.activity = activity;
        // Each view is kept only when found with the expected type; otherwise the field is null.
        View webViewTemp = activity.findViewById(IdRes.web_view);
        webView = (webViewTemp != null && webViewTemp instanceof WebView ? (WebView) webViewTemp : null);
        View urlInputTemp = activity.findViewById(IdRes.url_input);
        urlInput = (urlInputTemp != null && urlInputTemp instanceof EditText ? (EditText) urlInputTemp : null);
        View goButtonTemp = activity.findViewById(IdRes.go_button);
        goButton = (goButtonTemp != null && goButtonTemp instanceof Button ? (Button) goButtonTemp : null);
        loadingBar = ViewUtils.findProgressBar(activity, IdRes.loading_bar);

        View progressContainerTemp = activity.findViewById(IdRes.progress_container);
        progressContainer = (progressContainerTemp != null && progressContainerTemp instanceof LinearLayout ? (LinearLayout) progressContainerTemp : null);
        progressBar = ViewUtils.findProgressBar(activity, IdRes.progress_bar);

        // The layout must hold a WebView with id web_view, because webView is used here without a
        // null check.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new UrlWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        if (goButton != null)
            goButton.setOnClickListener(this);
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A "url" extra hides the manual input and the go button and loads right away.
                // This runs before "enableprogressbarloading" is read, so this first load uses
                // showLoadingBar's default of false.
                String url = bundle.getString("url");
                if (url != null) {
                    if (urlInput != null)
                        urlInput.setVisibility(View.GONE);
                    if (goButton != null)
                        goButton.setVisibility(View.GONE);
                    loadUrl(url);
                }

                String title = bundle.getString("title");
                if (title != null)
                    activity.setTitle(title);

                // A positive "titleid" is applied after the "title" string, so it wins when both
                // are given.
                int resTitle = bundle.getInt("titleid");
                if (resTitle > 0)
                    activity.setTitle(resTitle);

                // Zoom and the wide viewport are on unless "zoom" is false.
                if (bundle.getBoolean("zoom", true)) {
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setUseWideViewPort(true);
                    webView.getSettings().setBuiltInZoomControls(true);
                    webSettings.setSupportZoom(true);
                    webSettings.setLoadWithOverviewMode(true);
                }
                if (bundle.getBoolean("clearcookiewhenstart", false))
                    clearCookies();

                enableCookies = bundle.getBoolean("enablecookies", enableCookies);
                if (enableCookies) {
                    CookieSyncManager.createInstance(this.activity);
                    CookieSyncManager.getInstance().sync();
                }

                checkRedirectUrl = bundle.getBoolean("checkredirecturl", checkRedirectUrl);
                showLoadingBar = bundle.getBoolean("enableprogressbarloading", showLoadingBar);
                showProgressBar = bundle.getBoolean("enableprogressbar", showProgressBar);
                clearCookiesOnFinish = bundle.getBoolean("clearcookiewhenfinish", clearCookiesOnFinish);
            }
        }
        if (progressBar != null) {
            // A maximum of 100 matches the percentage that ProgressWebChromeClient passes in.
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
        if (showProgressBar == false && progressContainer != null)
            progressContainer.setVisibility(View.GONE);
        // The loading bar always ends hidden here. loadUrl shows it again for later loads when
        // enabled.
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
    }

    /**
     * Sets a converter applied to the url before a page starts loading
     * (only used when checkRedirectUrl is enabled).
     */
    public final void setUrlConverter(Transformer urlConverter) {
        this.urlConverter = urlConverter;
    }

    @Override
    public final void onClick(View view) {
        // Only the go button reacts, and the typed text is loaded as it is.
        if (view.getId() == IdRes.go_button && urlInput != null) {
            KeyboardUtil.hideKeyboard(urlInput);
            loadUrl(urlInput.getText().toString());
        }
    }
}
