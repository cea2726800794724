/*
 * Interpolates a float between two values using the framework's view Animation timing, and hands
 * each new value with the view to a ViewUpdateListener instead of filling the Transformation.
 * start clears any animation the view had and starts this one; the framework then calls
 * applyTransformation on each frame.
 */
package com.welvazo.sdk.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.welvazo.sdk.util.Logger;

public final class ViewValueAnimation extends Animation {

    View view; //must not be null
    float startValue, endValue;

    ViewUpdateListener updateListener = null;

    public ViewValueAnimation(final View targetView, final float startValue, final float endValue) {
        super();
        this.view = targetView;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public final void start() {
        if (this.view != null) {
            this.view.clearAnimation();
            this.view.startAnimation(this);
        } else {
            Logger.logWithObject(this, "View is null!!!");
        }
    }

    public final void setUpdateListener(final ViewUpdateListener listener) {
        this.updateListener = listener;
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
        // With start 1, end 0 and interpolatedTime 0.5, the new value is 0.5.
        final float newValue = this.startValue + (this.endValue - this.startValue) * interpolatedTime;
        if (this.updateListener != null) {
            this.updateListener.onUpdate(newValue, this.view);
        }
        // On the final frame the animation is cleared only if it is still the view's current one,
        // so a newer animation on the view keeps running.
        if (interpolatedTime == 1.0f && this.view != null && this.view.getAnimation() == this) {
            this.view.clearAnimation();
        }
    }
}
