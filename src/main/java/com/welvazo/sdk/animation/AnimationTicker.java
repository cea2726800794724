/*
 * Performs one frame step of a TimedValueAnimator and is posted on the animator's view. Each run
 * turns elapsed time into a fraction, pushes it to the owner, and then either posts the next
 * ticker or finishes the animation.
 */
package com.welvazo.sdk.animation;

final class AnimationTicker implements Runnable {

    final TimedValueAnimator owner;

    AnimationTicker(final TimedValueAnimator owner) {
        this.owner = owner;
    }

    public final void run() {
        if (this.owner.running) {
            final long currentTime = System.currentTimeMillis();
            // Elapsed fraction of the duration: with a duration of 1000 and 250 ms elapsed,
            // percent is 0.25.
            final float percent = ((float) (currentTime - this.owner.startTime)) * 1.0f / ((float) this.owner.duration);
            if (percent < 0.0f) {
            } else if (percent > 1.0f) {
                this.owner.onValueChanged(1.0f);
                if (this.owner.animationListener != null) {
                    this.owner.animationListener.onAnimationEnd(null);
                }
            } else {
                this.owner.onValueChanged(percent);
                // A listener may have called stop() inside onValueChanged; checking running here
                // keeps a stopped animation from posting more frames.
                if (this.owner.running) {
                    // The frame counter ends the run after totalFrames ticks even if callbacks
                    // arrive early; elapsed time can end it first.
                    this.owner.currentFrame++;

                    // Ending here delivers onValueChanged(1.0f) and onAnimationEnd, as the percent
                    // > 1 branch does.
                    if (this.owner.currentFrame > this.owner.totalFrames ||
                            System.currentTimeMillis() >= this.owner.startTime + this.owner.duration) {
                        //this is done, do not schedule next frame
                        this.owner.onValueChanged(1.0f);
                        if (this.owner.animationListener != null) {
                            this.owner.animationListener.onAnimationEnd(null);
                        }
                    } else {
                        // Posts a fresh ticker frameInterval ms later.
                        this.owner.scheduleNextFrame();
                    }
                }

            }
        }
    }
}
