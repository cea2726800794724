/*
 * Filter that submits a keyword as a new search, not a load-more, only if the keyword still equals
 * the current query text. It always returns false, so it accepts nothing.
 */
package com.welvazo.uisdk.view;

import com.welvazo.sdk.callback.Filter;

final class SearchViewSuggestionListener implements Filter
{
	final SearchView searchView;

    SearchViewSuggestionListener(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final boolean accept(Object data)
	{
		String keyword = (String)data;
		if (keyword != null)
		{
			if (keyword.equals(this.searchView.getQueryText()))
			{
				if (this.searchView.listener != null) {
					this.searchView.listener.submitSearch(keyword, false);
				}
			}
		}
		
		return false;
	}
}
