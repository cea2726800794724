/*
 * Runnable that DelayedCallback.dispatchWithExtra posts; when the delay ends, it hands the flag
 * and the two captured arguments to the TriFilter, and does nothing if no callback was captured.
 */
package com.welvazo.sdk.util;

import com.welvazo.sdk.callback.TriFilter;

final class DispatchTask implements Runnable
{
    private final boolean flag;
    private final Object firstArg;
    private final Object secondArg;
    final DelayedCallback owner;
    private final TriFilter callback;
    
    DispatchTask(final DelayedCallback owner, final TriFilter callback, final boolean flag, final Object firstArg, final Object secondArg) {
        this.owner = owner;
        this.callback = callback;
        this.flag = flag;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
    
    public final void run() {
        if (this.callback != null) {
            this.callback.accept(this.flag, this.firstArg, this.secondArg);
        }
    }
}
