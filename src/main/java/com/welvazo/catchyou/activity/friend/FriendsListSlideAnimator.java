package com.welvazo.catchyou.activity.friend;

import android.view.View;

import com.welvazo.sdk.animation.ViewUpdateListener;
import com.welvazo.sdk.util.AttributeTool;

final class FriendsListSlideAnimator implements ViewUpdateListener {
    FriendsListSlideAnimator(final FriendsListActivity activity, final int factor) {
        this.activity = activity;
        slideFactor = factor;
    }

    @Override
    public final void onUpdate(final float position, final View viewHeaderStarFriend) {
        // Distance from slideRatio is taken in either direction, then truncated. With factor 2
        // and anchor 100, both position 130 and position 70 give a margin of -60.
        AttributeTool.setTopMargin(viewHeaderStarFriend,
                -(int) (slideFactor * (position > activity.slideRatio ? (position - activity.slideRatio)
                        : activity.slideRatio - position)));
    }

    final FriendsListActivity activity;
    private final int slideFactor;
}
