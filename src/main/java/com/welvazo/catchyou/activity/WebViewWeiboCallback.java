/*
 * URL converter for the web view. Each URL goes to OAuthRedirect.handleRedirect. When the URL
 * starts with the value in e.d, the Bundle returned by b_2.a is sent back as result extras and the
 * activity finishes. The URL is always returned unchanged.
 */
package com.welvazo.catchyou.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welvazo.social.renren.OAuthRedirect;
import com.welvazo.sdk.callback.Transformer;
import com.welvazo.sdk.util.Logger;

final class WebViewWeiboCallback implements Transformer {
    final WebViewActivity activity;

    WebViewWeiboCallback(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object paramObject) {
        // The input must be a non-null String. Other types fail this cast.
        final String url = (String) paramObject;
        final String pageMessage = "WebViewActivity:" + url;
        Logger.logMarker();
        OAuthRedirect.handleRedirect(activity, url);

        final Intent intent;

        final String redirectMessage = "WeiboUrl:" + com.weibo.sdk.android.e.d;
        Logger.logMarker();
        final String urlMessage = "WeiboUrl:" + url;
        Logger.logMarker();

        if (url.startsWith(com.weibo.sdk.android.e.d)) {
            final Bundle localBundle = com.weibo.sdk.android.c.b_2.a(url);
            intent = new Intent();
            intent.putExtras(localBundle);
            // -1 is Activity.RESULT_OK, so the caller gets the extras as a successful result.
            activity.setResult(-1, intent);
            activity.finish();
        }

        return url;
    }

}
