/*
 * Shrinks the item view's layout height linearly from the given height toward zero, requesting
 * layout each frame.
 */
package com.welvazo.catchyou.view;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation {

    final MessageListItemView view;

    private final int height;

    HeightAnimation(MessageListItemView view, int height) {
        this.view = view;
        this.height = height;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) (this.height - this.height * interpolatedTime);
        // Clamped to at least 1, so a 200-pixel start ends at 1 rather than 0.
        lp.height = lp.height > 0 ? lp.height : 1;
        view.requestLayout();
    }
}
