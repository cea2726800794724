/*
 * Back button on the web view's nav bar. A tap closes the activity through
 * ActivityNavigator.finishWithTransition rather than calling finish directly.
 */
package com.welvazo.catchyou.activity;

import android.view.View;

import com.welvazo.sdk.util.ActivityNavigator;

final class WebViewNaviBackListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewNaviBackListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View arg0) {
        ActivityNavigator.finishWithTransition(activity);
    }
}
