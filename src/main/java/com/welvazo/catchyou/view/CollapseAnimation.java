/*
 * Narrows a target view's width linearly from the item view's deleteWidth to zero, rewriting its
 * layout params every frame.
 */
package com.welvazo.catchyou.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {

    final MessageListItemView view;

    private final View target;

    CollapseAnimation(MessageListItemView view, View target) {
        this.view = view;
        this.target = target;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // With deleteWidth 120, at interpolatedTime 0.25 the width is 90.
        lp.width = (int) (view.deleteWidth * (1.f - interpolatedTime));
        target.setLayoutParams(lp);
    }
}
