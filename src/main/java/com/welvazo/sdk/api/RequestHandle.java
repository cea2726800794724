/*
 * Cancellation token shared between a caller and a running request; it can hold either an
 * AsyncTask or an AsyncJob.
 */
package com.welvazo.sdk.api;

import android.os.AsyncTask;

import com.welvazo.sdk.thread.AsyncJob;

public final class RequestHandle {

    AsyncTask asyncTask = null;
    AsyncJob apiTask = null;

    /**
     * Stops whichever task is set and drops the reference, so a second call does nothing.
     */
    public final void cancel(final boolean sync) {
        if (this.asyncTask != null) {
            this.asyncTask.cancel(sync);
            this.asyncTask = null;
        }
        if (this.apiTask != null) {
            this.apiTask.cancel();
            this.apiTask = null;
        }
    }

    public final boolean isCancelled() {
        // Both fields null counts as cancelled, which is the state after cancel(); otherwise
        // asyncTask's state takes precedence over apiTask's.
        return (this.asyncTask == null && this.apiTask == null) ? true :
                (this.asyncTask != null) ? this.asyncTask.isCancelled() :
                        (this.apiTask != null) ? this.apiTask.isStopped() : false;
    }
}
