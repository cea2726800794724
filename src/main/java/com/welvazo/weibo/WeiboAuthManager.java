/*
 * Starts Weibo authorization and forwards activity results to the SSO handler it creates. The
 * constructor passes the app key and redirect address to e.a and prepares a WeiboAuthRequest.
 * authorize wraps the caller's BiFilter in an AuthListenerAdapter set as that request's listener.
 * It then builds a new ssoHandler around the activity and request, and passes it a
 * WeiboAuthCallback tied to the handler.
 */
package com.welvazo.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.welvazo.sdk.callback.BiFilter;

/**
 * 微博授权
 */
public final class WeiboAuthManager {
    
    /**
     * Read by WeiboAuthCallback and onActivityResult, which do nothing while it is false;
     * authorize sets it back to true.
     */
    boolean callbacksEnabled = true;
    int requestCode = 32973;
    
    com.weibo.sdk.android.b.a_2 ssoHandler;
    private WeiboAuthRequest authRequest;

    public WeiboAuthManager() {
        com.weibo.sdk.android.e.a("YOUR_WEIBO_APP_KEY", "http://redirect.example");
        authRequest = new WeiboAuthRequest();
    }
    
    /**
     * Before authorize has run, ssoHandler is null and results are dropped.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbacksEnabled && ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }
    
    /**
     * 授权
     */
    public final void authorize(Activity activity, Handler handler, BiFilter callback) {
        callbacksEnabled = true;
        final AuthListenerAdapter authListenerAdapter = new AuthListenerAdapter(this, callback);
        authRequest.setListener(authListenerAdapter);
        WeiboAuthCallback listener = new WeiboAuthCallback(this, activity, handler);
        callbacksEnabled = true;
        // Each authorize call replaces the previous ssoHandler, so later results go only to the
        // newest one.
        ssoHandler = new com.weibo.sdk.android.b.a_2(activity, authRequest);
        ssoHandler.a(listener);
    }

}
