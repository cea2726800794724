/*
 * Animates a float from startValue to endValue over duration by posting AnimationTicker runnables
 * on a view every frameInterval ms. start resets the timing and frame counters, notifies the
 * animation listener, and posts the first tick. Each tick calls onValueChanged with the elapsed
 * fraction, which maps it to a value for the ValueListener and clears running at 1.0. stop only
 * clears the running flag, so a ticker that is already posted returns without effect.
 */
package com.welvazo.sdk.animation;

import android.view.View;
import android.view.animation.Animation;

import com.welvazo.sdk.util.Logger;

public final class TimedValueAnimator {

    View view; //must not be null
    float startValue, endValue;

    ValueListener valueListener = null;
    Animation.AnimationListener animationListener = null;

    private long frameInterval = 50; //interval in milli seconds

    /**
     * Last posted ticker, kept so that start can remove it from the view's queue before
     * restarting.
     */
    private Runnable pendingTicker = null;

    long duration = 1000; //duration in milli seconds, default is 1 second

    long startTime = System.currentTimeMillis();

    /**
     * Shared with AnimationTicker: ticks act and new frames are scheduled only while this is true.
     */
    boolean running = true;

    int totalFrames = 0;
    int currentFrame = 0;

    public TimedValueAnimator(final View targetView, final float startValue, final float endValue) {
        this.view = targetView;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    final void scheduleNextFrame() {
        if (this.running) {
            this.pendingTicker = new AnimationTicker(this);
            // postDelayed queues the ticker on the view's message queue.
            this.view.postDelayed(this.pendingTicker, this.frameInterval);
        }
    }

    public final void useShortDuration() {
        final long newDuration = 500; //ms
        if (newDuration > 0) {
            this.duration = newDuration;
        }
    }

    protected final void onValueChanged(final float percent) {
        // Linear interpolation: with start 0, end 200 and percent 0.25, the value is 50.
        final float currentValue = this.startValue + (this.endValue - this.startValue) * percent;
        if (this.valueListener != null) {
            this.valueListener.onValueChanged(currentValue);
        }
        // Reaching exactly 1.0 marks the animation finished, so later ticks and scheduleNextFrame
        // do nothing.
        if (percent == 1.0f) {
            this.running = false;
        }
    }

    public final void setAnimationListener(final Animation.AnimationListener listener){
        this.animationListener = listener;
    }

    public final void setValueListener(final ValueListener listener){
        this.valueListener = listener;
    }

    public final void start() {
        if (this.view != null) {
            // Removing the earlier ticker keeps two tick chains from running at once after a
            // restart.
            if (this.pendingTicker != null) {
                this.view.removeCallbacks(this.pendingTicker);
            }
            this.startTime = System.currentTimeMillis();
            this.running = true;
            this.currentFrame = 0;
            // Frame budget: 1000 ms at 50 ms per frame gives 20 + 1 = 21 frames; after
            // useShortDuration, 500 ms gives 11.
            this.totalFrames = ((int)(((float) this.duration) * 1.0f / frameInterval)) + 1;

            if (this.animationListener != null) {
                this.animationListener.onAnimationStart(null);
            }

            scheduleNextFrame();
        } else {
            Logger.logWithObject(this, "View is null!!!");
        }
    }

    public final void stop() {
        this.running = false;
    }

}
