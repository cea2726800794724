/*
 * Fragment that adds a full-width search view to the content root. It registers
 * SearchLayoutListener on the navigation bar, so the search view is linked to the bar once the
 * bar's height is known.
 */
package com.welvazo.catchyou.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvazo.catchyou.R;
import com.welvazo.uisdk.view.SearchView;

public class SearchableFragment extends CatchyouFragment {
	SearchView searchView = null;

	@Override
	protected void onCreateContent(LayoutInflater inflater, ViewGroup container) {
		super.onCreateContent(inflater, container);
		searchView = new SearchView(getActivity());
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and natural height.
		searchView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		searchView.setHintResource(R.string.search_friend);
		searchView.setActivity(getActivity());
		this.addContent(searchView);
		this.getNaviBar().getViewTreeObserver().addOnGlobalLayoutListener(new SearchLayoutListener(this));
	}

	public final void hideSearch() {
		searchView.setVisibility(View.GONE);
	}

	/**
	 * Only VISIBLE counts; INVISIBLE and GONE both return false.
	 */
	public final boolean isSearchVisible() {
		return searchView.getVisibility() == View.VISIBLE;
	}

	public final SearchView getSearchView() {
		return this.searchView;
	}
}
