/*
 * On key-up of back the search view collapses, and on key-up of enter it submits the query.
 */
package com.welvazo.uisdk.view;

import android.view.KeyEvent;
import android.view.View;

import com.welvazo.sdk.util.KeyboardUtil;
import com.welvazo.sdk.util.Logger;

final class SearchViewKeyListener
		implements View.OnKeyListener
{
	final SearchView searchView;
	
    SearchViewKeyListener(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
    	if (KeyboardUtil.isKeyUp(event, KeyEvent.KEYCODE_BACK))
    	{
    		Logger.logMarker();
			this.searchView.collapse();
    	}
    	else if (KeyboardUtil.isKeyUp(event, KeyEvent.KEYCODE_ENTER)) 
    	{
    		Logger.logMarker();
    		this.searchView.submitQuery();
    	}

		// Returning false leaves the event unconsumed, so other key handling still runs.
		return false;
	}
}
