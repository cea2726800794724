/*
 * Keeps the search view's overlay visible while a hide animation runs, then sets it to GONE when
 * the animation ends so it leaves the layout.
 */
package com.welvazo.uisdk.view;

import android.view.View;
import android.view.animation.Animation;

final class SearchViewHideAnimationListener
		implements Animation.AnimationListener
{
	final SearchView searchView;
	
    SearchViewHideAnimationListener(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		this.searchView.overlayView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		this.searchView.overlayView.setVisibility(View.VISIBLE);
	}
}
