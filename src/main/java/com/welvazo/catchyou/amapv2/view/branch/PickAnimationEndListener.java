/*
 * Animation listener for the pick-location container. When the animation ends, it hides the popup
 * and then refreshes the description text; start and repeat events do nothing.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.animation.Animation;

final class PickAnimationEndListener
        implements Animation.AnimationListener {

    final CentralPickLocationMapViewContainer container;

    PickAnimationEndListener(final CentralPickLocationMapViewContainer container) {
        this.container = container;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        container.hidePopupView();
        container.updateDescText();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
