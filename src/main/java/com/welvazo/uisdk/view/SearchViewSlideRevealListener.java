/*
 * Per-frame animation callback that truncates the animated value to an int and applies it through
 * AttributeTool.setDimension with true, false, the same flags as the enter listener.
 */
package com.welvazo.uisdk.view;

import android.view.View;

import com.welvazo.sdk.animation.ViewUpdateListener;
import com.welvazo.sdk.util.AttributeTool;

final class SearchViewSlideRevealListener
		implements ViewUpdateListener
{
	final SearchView searchView;
	
    SearchViewSlideRevealListener(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final void onUpdate(float value, View view)
	{
		AttributeTool.setDimension(view, (int)value, true, false);
	}
}
