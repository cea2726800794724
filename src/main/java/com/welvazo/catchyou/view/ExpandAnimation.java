/*
 * Widens a target view linearly from zero to the item view's deleteWidth, the reverse of
 * CollapseAnimation.
 */
package com.welvazo.catchyou.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {

    final MessageListItemView view;

    private final View target;

    ExpandAnimation(MessageListItemView view, View target) {
        this.view = view;
        this.target = target;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = this.target.getLayoutParams();
        lp.width = (int) (view.deleteWidth * interpolatedTime);
        this.target.setLayoutParams(lp);
        // The target is shown once past 20 percent and stays visible; with deleteWidth 120 that is
        // when it grows wider than 24.
        if (interpolatedTime > 0.2)
            this.target.setVisibility(View.VISIBLE);
    }
}
