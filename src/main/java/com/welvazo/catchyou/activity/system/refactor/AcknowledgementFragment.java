/*
 * Shows the bundled contribution page from the app's assets in a WebView, under the
 * acknowledgement title. The left menu button closes the host activity.
 */
package com.welvazo.catchyou.activity.system.refactor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.fragment.CatchyouFragment;

public class AcknowledgementFragment extends CatchyouFragment {

    private WebView webView = null;

    @Override
    protected final void onCreateContent(LayoutInflater inflater, ViewGroup container) {
        super.onCreateContent(inflater, container);
        // The WebView is built in code rather than inflated. onActivityCreated loads the page into
        // this field, so it relies on this method having run first.
        webView = new WebView(getActivity());
        addContent(webView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            webView.loadUrl("file:///android_asset/contribution.html");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(R.string.acknowledgement);
        setLeftMenu(new AcknowledgementCloseListener(this));
    }


}
