/*
 * Click handler that collapses its search view, as the back key does in SearchViewKeyListener.
 */
package com.welvazo.uisdk.view;

import android.view.View;

final class SearchViewCloseListener
		implements View.OnClickListener
{
	final SearchView searchView;
	
    SearchViewCloseListener(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final void onClick(View view)
	{
		this.searchView.collapse();
	}
}
