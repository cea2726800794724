/*
 * Throttles callback delivery. Each dispatch measures the time since the previous dispatch, or
 * since construction, and if less than delayMillis has passed it posts a DispatchTask on the given
 * view for the remainder; otherwise it calls the TriFilter at once. lastCallTime is the only state
 * carried between calls.
 */
package com.welvazo.sdk.util;

import android.view.View;

import com.welvazo.sdk.callback.TriFilter;

public final class DelayedCallback {
    int delayMillis;
    public long lastCallTime;
    TriFilter callback;

    public DelayedCallback() {
        delayMillis = 1000;
        lastCallTime = 0;
        callback = null;
        lastCallTime = System.currentTimeMillis();
    }

    /**
     * Uses a 2000 ms interval, compared with 1000 ms and no callback in the no-argument
     * constructor.
     */
    public DelayedCallback(final TriFilter callback) {
        this.delayMillis = 2000;
        this.lastCallTime = 0;
        this.callback = null;
        this.lastCallTime = System.currentTimeMillis();
        this.callback = callback;
    }

    public final void dispatch(final View view, final boolean b, final Object o) {
        this.dispatchWithExtra(view, b, o, (Object)null);
    }

    /**
     * lastCallTime is set to the call time, not the firing time. Example: with delayMillis 2000, a
     * call made 500 ms after the previous one is posted to run 1500 ms later, and a call made 2500
     * ms after it runs at once. With a null view the callback runs immediately even if time
     * remains, because the view only supplies the handler for postDelayed.
     */
    public final void dispatchWithExtra(View view, boolean b, final Object o, final Object o2) {
        final long delayMillis = this.delayMillis;
        final TriFilter callback = this.callback;
        if (delayMillis <= 0L) {
            if (callback != null) {
                callback.accept(b, o, o2);
            }
        }
        else {
            final long currentTimeMillis = System.currentTimeMillis();
            final long lastCallTime = this.lastCallTime;
            this.lastCallTime = currentTimeMillis;
            final String s = "delay:";
            final long value = currentTimeMillis - lastCallTime;
            final String string = new StringBuilder(String.valueOf(s)).append(delayMillis - value).toString();
            Logger.logDelayMarker();
            // wait out the rest of the interval since the previous call
            if (delayMillis - value > 0L && view != null) {
                view.postDelayed(new DispatchTask(this, callback, b, o, o2), delayMillis - value);
            }
            else if (callback != null) {
                callback.accept(b, o, o2);
            }
        }
    }
}
