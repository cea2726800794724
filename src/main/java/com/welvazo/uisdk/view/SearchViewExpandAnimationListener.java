/*
 * When the search view's expand animation ends, this focuses the input, shows the soft keyboard,
 * and then tells the view's listener, if there is one, that the view expanded. Start and repeat
 * events are ignored.
 */
package com.welvazo.uisdk.view;

import android.view.animation.Animation;

import com.welvazo.sdk.util.KeyboardUtil;

final class SearchViewExpandAnimationListener
		implements Animation.AnimationListener
{
	final SearchView searchView;
	
    SearchViewExpandAnimationListener(SearchView searchView) 
	{
		this.searchView = searchView;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		this.searchView.searchInput.requestFocus();
		KeyboardUtil.showKeyboard(this.searchView.activity, true);
		if (this.searchView.listener != null)
		{
			this.searchView.listener.onExpanded();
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
