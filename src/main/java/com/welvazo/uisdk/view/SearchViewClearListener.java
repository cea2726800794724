/*
 * Click handler that clears the text in the search view's input field.
 */
package com.welvazo.uisdk.view;

import android.view.View;

final class SearchViewClearListener
		implements View.OnClickListener
{
	final SearchView searchView;
	
    SearchViewClearListener(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final void onClick(View view)
	{
		this.searchView.searchInput.setText("");
	}
}
