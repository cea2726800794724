/*
 * One-shot layout listener. It waits until the navigation bar has a nonzero height, unregisters
 * itself, then clears the search input focus and hands the bar and its height to the search view
 * through setSlideView.
 */
package com.welvazo.catchyou.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.welvazo.util.AndroidVersion;

final class SearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SearchableFragment fragment;
	SearchLayoutListener(SearchableFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		final View navi = fragment.getNaviBar();
		final int height = navi.getHeight();
		if (height > 0) {
			// removeOnGlobalLayoutListener exists only from Jelly Bean on; older releases need the
			// deprecated name.
			if (AndroidVersion.isJellyBeanOrLater()) {
				navi.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				navi.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			fragment.searchView.clearInputFocus();
			fragment.searchView.setTimestamp(2000L);
			fragment.searchView.setSlideView(navi, height);
		}
	}
}
