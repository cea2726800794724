/*
 * Animation listener that hides its view by setting it GONE when the animation ends. Start and
 * repeat callbacks do nothing, and the container reference is only stored.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.View;
import android.view.animation.Animation;

final class HideViewOnAnimationEndListener
        implements Animation.AnimationListener {

    final UserLocationContainer container;
    private final View view;

    HideViewOnAnimationEndListener(final UserLocationContainer container, View view) {
        this.container = container;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This runs once when the animation finishes; repeat events do not hide the view.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}
