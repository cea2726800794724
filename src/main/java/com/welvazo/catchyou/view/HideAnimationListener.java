/*
 * When the animation ends, hides the target and shows the item view's time text in its place.
 */
package com.welvazo.catchyou.view;

import android.view.View;
import android.view.animation.Animation;

import com.welvazo.catchyou.R;

final class HideAnimationListener implements Animation.AnimationListener {

    final MessageListItemView view;

    private final View target;

    HideAnimationListener(MessageListItemView view, View target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the target's layout space.
        target.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.textViewTime).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
