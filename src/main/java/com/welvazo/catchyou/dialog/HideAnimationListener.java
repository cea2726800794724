/*
 * Finishes hiding the popup once its slide-down animation ends. It makes the layout gone and gives
 * touch back to the gallery.
 */
package com.welvazo.catchyou.dialog;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final ImageViewerDialog owner;

    HideAnimationListener(ImageViewerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // NOP
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Visibility is changed only at the end so the slide stays visible. Touch is turned back
        // on here because showPopup turned it off.
        owner.popupLayout.setVisibility(View.GONE);
        owner.gallery.setTouchEnabled(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // NOP
    }
}
