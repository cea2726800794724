/*
 * Expands the search view whenever its input gains focus; losing focus does nothing here.
 */
package com.welvazo.uisdk.view;

import android.view.View;

final class SearchViewFocusListener
		implements View.OnFocusChangeListener
{
	final SearchView searchView;
	
    SearchViewFocusListener(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
        if (hasFocus) this.searchView.expand();
	}
}
