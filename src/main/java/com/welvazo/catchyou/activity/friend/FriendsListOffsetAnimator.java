/*
 * Animation listener that moves a view up by setting its top margin negative in proportion to the
 * animation position.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

import com.welvazo.sdk.animation.ViewUpdateListener;
import com.welvazo.sdk.util.AttributeTool;

final class FriendsListOffsetAnimator implements ViewUpdateListener {
    FriendsListOffsetAnimator(final FriendsListActivity activity, final int factor) {
        this.activity = activity;
        offsetFactor = factor;
    }

    @Override
    public final void onUpdate(final float position, final View viewHeaderStarFriend) {
        // The product is truncated toward zero before it is negated. With factor 3 at position 0.5
        // the product is 1.5, which is cast to 1, so the margin becomes -1.
        AttributeTool.setTopMargin(viewHeaderStarFriend, -(int) (offsetFactor * position));
    }

    final FriendsListActivity activity;
    private final int offsetFactor;
}
