/*
 * Animation listener that sets its view to GONE once the animation ends; start and repeat events
 * are ignored.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.View;
import android.view.animation.Animation;

final class HideViewOnAnimationEnd
        implements Animation.AnimationListener {

    final UserLocationContainer container;
    private final View view;

    HideViewOnAnimationEnd(final UserLocationContainer container, final View view) {
        this.container = container;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view also gives up its layout space until it is shown
        // again.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}
