/*
 * Copies the animation's interpolated time, 0 to 1, into the view's progress field every frame.
 */
package com.welvazo.catchyou.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FoldAnimation extends Animation {

    final CopyOfPaperFoldingView view;

    FoldAnimation(CopyOfPaperFoldingView view) {
        this.view = view;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        view.progress = interpolatedTime;
    }
}
