/*
 * Holds one activity's lifecycle phase as six flags, and each mark method sets exactly one flag
 * while clearing the other five. LifecycleTracker reads started, resumed and paused directly to
 * decide whether any activity is visible, which is why those three are package-visible. toString
 * names the flags that are set and logs an error when the count is not exactly one.
 */
package com.welvazo.app.activity;

import android.util.Log;

final class ActivityState {

    private boolean created   = false;
    private boolean destroyed = false;
    boolean         started   = false;
    private boolean stopped   = false;
    boolean         resumed   = false;
    boolean         paused    = false;

    final void markCreated() {
        created = true;
        destroyed = false;
        started = false;
        stopped = false;
        resumed = false;
        paused = false;
    }

    final void markDestroyed() {
        created = false;
        destroyed = true;
        started = false;
        stopped = false;
        resumed = false;
        paused = false;
    }

    final void markStarted() {
        created = false;
        destroyed = false;
        started = true;
        stopped = false;
        resumed = false;
        paused = false;
    }

    final void markStopped() {
        created = false;
        destroyed = false;
        started = false;
        stopped = true;
        resumed = false;
        paused = false;
    }

    final void markResumed() {
        created = false;
        destroyed = false;
        started = false;
        stopped = false;
        resumed = true;
        paused = false;
    }

    final void markPaused() {
        created = false;
        destroyed = false;
        started = false;
        stopped = false;
        resumed = false;
        paused = true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // ss counts the set flags. A fresh object on which no mark method has run has none set, so
        // it returns an empty string and logs the unknown-state error.
        int ss = 0;
        if (created) {
            sb.append("created ");
            ss++;
        }
        if (destroyed) {
            sb.append("destroyed ");
            ss++;
        }
        if (started) {
            sb.append("started ");
            ss++;
        }
        if (stopped) {
            sb.append("stopped ");
            ss++;
        }
        if (resumed) {
            sb.append("resumed ");
            ss++;
        }
        if (paused) {
            sb.append("paused ");
            ss++;
        }
        String ret = sb.toString();
        if (ss > 1) {
            Log.e("ActivityLifeCycleTracker", "toString: illegal activity state - " + ret);
        } else if (ss <= 0) {
            Log.e("ActivityLifeCycleTracker", "toString: unknown activity state");
        }
        return ret;
    }
    
}
