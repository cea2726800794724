/*
 * Shows a three-slot dot row on a TextView and advances it every 400 ms through a Runnable that
 * reposts itself while running. start() resets the count and posts that Runnable. stop(), hiding
 * the view or detaching it removes it again.
 */
package com.welvazo.view.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Busy sign: a row of dots that grows from one to three and starts over, while started and shown.
 */
public class EllipsisProgressView extends TextView {
    private static final long STEP_MILLIS = 400L;
    private static final int MAX_DOTS = 3;

    private boolean running = false;
    int dots = 0;

    private final Runnable stepper = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Cycles 1, 2, 3, 1: from the reset value 0 the first step gives 1, and from 3 it
                // gives 3 % 3 + 1 = 1.
                dots = dots % MAX_DOTS + 1;
                showDots();
                postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public EllipsisProgressView(Context context) {
        super(context);
    }

    public EllipsisProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void showDots() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < MAX_DOTS; i++) {
            // Slots below dots get the first mark and the rest the second, so with dots at 2 the
            // row reads first, first, second.
            text.append(i < dots ? '\u25CF' : '\u25CB');
        }
        setText(text);
    }

    public final void start() {
        if (!running) {
            running = true;
            dots = 0;
            // The guard keeps a second start() from posting a second chain; posting shows the
            // first dot on the next turn of the main loop.
            post(stepper);
        }
    }

    public final void stop() {
        running = false;
        // Removing the pending callback ends the chain at once; the cleared flag alone would stop
        // it only at its next run.
        removeCallbacks(stepper);
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hidden dots need no stepping.
        if (visibility != VISIBLE) {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
