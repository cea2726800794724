/*
 * Animation listener whose start, end and repeat callbacks all do nothing.
 */
package com.welvazo.uisdk.view;

import android.view.animation.Animation;

final class SearchViewNoOpAnimationListener
		implements Animation.AnimationListener
{
	final SearchView searchView;
	
    SearchViewNoOpAnimationListener(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
