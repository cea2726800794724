package com.welvazo.uisdk.view;

import android.view.animation.Animation;

/**
 * When the slide view is back in place after a collapse, the callback gets onReset.
 */
final class SearchViewSlideExitAnimationListener
		implements Animation.AnimationListener
{
	final SearchView searchView;

    SearchViewSlideExitAnimationListener(SearchView searchView)
	{
		this.searchView = searchView;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		if (this.searchView.listener != null)
		{
			this.searchView.listener.onReset();
		}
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
