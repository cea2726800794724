/*
 * Forwards each text change in the search input to the search view's onInputChanged, but only
 * while the view is expanded; changes made while it is collapsed are ignored.
 */
package com.welvazo.uisdk.view;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchViewTextWatcher
		implements TextWatcher
{
	final SearchView searchView;
	
    SearchViewTextWatcher(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (this.searchView.expanded)
		{
			this.searchView.onInputChanged(s.toString());
		}
	}
}
