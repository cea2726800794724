/*
 * Per-frame animation callback that truncates the animated value to an int and applies it to the
 * view through AttributeTool.setDimension with the flags false, false.
 */
package com.welvazo.uisdk.view;

import android.view.View;

import com.welvazo.sdk.animation.ViewUpdateListener;
import com.welvazo.sdk.util.AttributeTool;

final class SearchViewSlideHideListener
		implements ViewUpdateListener
{
	final SearchView searchView;
	
    SearchViewSlideHideListener(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final void onUpdate(float value, View view)
	{
		AttributeTool.setDimension(view, (int)value, false, false);
	}
}
