/*
 * When the animation ends, hides the item view and then runs an optional end action.
 */
package com.welvazo.catchyou.view;

import android.view.View;
import android.view.animation.Animation;

final class EndActionAnimationListener implements Animation.AnimationListener {

    final MessageListItemView view;

    private final Runnable endAction;

    EndActionAnimationListener(MessageListItemView view, Runnable endAction) {
        this.view = view;
        this.endAction = endAction;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Hidden before the action runs, so the action already sees the view invisible.
        this.view.setVisibility(View.INVISIBLE);
        if (this.endAction != null)
            this.endAction.run();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
