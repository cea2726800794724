/*
 * Makes the search view's overlay visible as soon as a show animation starts. Unlike the hide
 * listener, it leaves the overlay as it is when the animation ends.
 */
package com.welvazo.uisdk.view;

import android.view.View;
import android.view.animation.Animation;

final class SearchViewShowAnimationListener
		implements Animation.AnimationListener
{
	final SearchView searchView;
	
    SearchViewShowAnimationListener(SearchView searchView) 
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
		this.searchView.overlayView.setVisibility(View.VISIBLE);
	}
}
