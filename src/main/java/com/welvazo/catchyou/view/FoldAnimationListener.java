/*
 * Ties an animation's start and end to unfolding on CopyOfPaperFoldingView. At start it asks the
 * view to begin unfolding with the view's own strip count; at end it calls finishUnfolding.
 */
package com.welvazo.catchyou.view;

import android.util.Log;
import android.view.animation.Animation;

final class FoldAnimationListener implements Animation.AnimationListener {

    final CopyOfPaperFoldingView view;

    FoldAnimationListener(CopyOfPaperFoldingView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Log.i("PaperFoldingView", "onAnimationEnd~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        CopyOfPaperFoldingView.finishUnfolding(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {
        Log.i("PaperFoldingView", "onAnimationStart~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // A false result is only logged; the animation keeps running and finishUnfolding still
        // runs at its end.
        if (!CopyOfPaperFoldingView.startUnfoldingAnimation(view,
                CopyOfPaperFoldingView.getStripCount(view))) {
            Log.e("PaperFoldingView", "startUnfoldingAnimation: failed to strip, return");
            return;
        }
    }
}
