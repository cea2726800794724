/*
 * Shows the bundled FAQ page from the app's assets in a WebView built in onCreateContent. It sets
 * the FAQ title and gives the left menu a listener that finishes the host activity.
 */
package com.welvazo.catchyou.activity.system.refactor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.fragment.CatchyouFragment;

public class FAQFragment extends CatchyouFragment {

	private WebView webView = null;

	@Override
	protected final void onCreateContent(LayoutInflater inflater, ViewGroup container) {
		super.onCreateContent(inflater, container);
		webView = new WebView(getActivity());
		addContent(webView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any exception from loading the page is only printed, so the title and the close button
		// are still set.
		try {
			webView.loadUrl("file:///android_asset/faq.html");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setTitle(R.string.faq);
		setLeftMenu(new FaqCloseListener(this));
	}

}
