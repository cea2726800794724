/*
 * Animation listener that only hides the pick container's popup when the animation ends. Unlike
 * PickAnimationEndListener it leaves the description text as it is, and start and repeat events do
 * nothing.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.animation.Animation;

final class PickAnimationListener
        implements Animation.AnimationListener {

    final CentralPickLocationMapViewContainer container;

    PickAnimationListener(final CentralPickLocationMapViewContainer container) {
        this.container = container;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        container.hidePopupView();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
