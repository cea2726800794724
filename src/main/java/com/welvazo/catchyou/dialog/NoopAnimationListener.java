/*
 * An animation listener that reacts to no events, used for the popup's slide-up. showPopup makes
 * the layout visible before the slide starts, so nothing is left to do at the end.
 */
package com.welvazo.catchyou.dialog;

import android.view.animation.Animation;

final class NoopAnimationListener implements Animation.AnimationListener {
    final ImageViewerDialog owner;

    NoopAnimationListener(ImageViewerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // NOP
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // NOP
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // NOP
    }
}
