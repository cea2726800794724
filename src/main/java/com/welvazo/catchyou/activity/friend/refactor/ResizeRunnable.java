/*
 * Sets the post container to the given height and shows the list, plus the search view when the
 * fragment reports search as visible.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;

final class ResizeRunnable implements Runnable {
	final AbsAddSocialFriendsFragment fragment;
	private final int height;

	ResizeRunnable(AbsAddSocialFriendsFragment fragment,int height){
		this.fragment=fragment;
		this.height=height;
	}

    @Override
    public void run() {
        fragment.postContainer.getLayoutParams().height = height;
        // Changing the LayoutParams height alone does not remeasure the view, so requestLayout is
        // needed for the new height to take effect.
        fragment.postContainer.requestLayout();
        if(fragment.isSearchVisible()) {
            fragment.getSearchView().setVisibility(View.VISIBLE);
        }
        fragment.listView.setVisibility(View.VISIBLE);
    }
}
