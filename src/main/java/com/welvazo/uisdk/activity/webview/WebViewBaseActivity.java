package com.welvazo.uisdk.activity.webview;

import android.app.Activity;
import android.os.Bundle;

import com.welvazo.uisdk.LayoutRes;

public class WebViewBaseActivity extends Activity
{
    protected WebViewHelper helper = new WebViewHelper();

    /**
     * override to use your own web view layout for this activity
     */
    protected int getLayoutId() {
        return LayoutRes.web_browser;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before attach, because attach looks up the views by id.
        setContentView(getLayoutId());
        helper.attach(this);
    }
    
    @Override
    protected void onStop() {
        // Cookies are cleared only when the intent set "clearcookiewhenfinish", and once the
        // screen is finishing.
        if (isFinishing())
            helper.clearCookiesIfNeeded();
        super.onStop();
    }

}
