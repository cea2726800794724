/*
 * Fades the fragment's list in and refreshes it, but only for social types other than 1; the
 * adapter treats type 1 as the contact flow.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

final class FadeInRunnable implements Runnable {
	final AbsAddSocialFriendsFragment fragment;
	FadeInRunnable(AbsAddSocialFriendsFragment fragment){
		this.fragment=fragment;
	}

    @Override
    public void run() {
        if(fragment.socialType != 1) {
            // Fades alpha from 0 to 1 over 500 ms, starting slowly and speeding up.
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setInterpolator(new AccelerateInterpolator());
            // Fill-before applies alpha 0 as soon as the animation is set, so the list does not
            // show at full opacity before the fade begins.
            animation.setFillBefore(true);
            fragment.listView.startAnimation(animation);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.refreshList(false, false, 2);
        }
    }
}
