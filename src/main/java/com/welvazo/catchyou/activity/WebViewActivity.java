/*
 * Web view screen that shows its title in a NaviBar: both setTitle overloads write there. onCreate
 * installs a URL converter for login redirects and a back button that finishes with a transition.
 */
package com.welvazo.catchyou.activity;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.view.NaviBar;
import com.welvazo.uisdk.activity.webview.WebViewBaseActivity;

public class WebViewActivity extends WebViewBaseActivity {
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_webview;
    }

    NaviBar naviBar = new NaviBar(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.setUrlConverter(new WebViewWeiboCallback(this));
        naviBar.setLeftButton(R.drawable.nav_back, new WebViewNaviBackListener(this));
    }

    @Override
    public void setTitle(int resId) {
        naviBar.setTitleRes(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        naviBar.setTitle(title);
    }
}
