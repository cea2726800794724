/*
 * Process-wide singleton that keeps an ActivityState for each live activity, keyed by the
 * activity's hashCode, and uses it to detect when the app comes to or leaves the foreground.
 * Entries are added in onActivityCreated and removed in onActivityDestroyed, and the other
 * callbacks only update an existing entry. onActivityStarted checks visibility before marking the
 * activity started, and onActivityStopped checks after marking it stopped, so a switch between
 * activities logs neither edge.
 */
package com.welvazo.app.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

public class LifecycleTracker {

    private static LifecycleTracker instance = null;

    /**
     * Milliseconds from SystemClock.elapsedRealtime. A value of 0 means the event has not happened
     * yet, and the enter log tests this for lastLeaveTime.
     */
    protected long                  lastEnterTime = 0;
    protected long                  lastLeaveTime = 0;

    /**
     * Raw SparseArray whose values are ActivityState, hence the casts. Two activities with equal
     * hashCode would share one entry.
     */
    private SparseArray             states        = new SparseArray();

    private AppVisibilityListener   listener      = null;

    private LifecycleTracker() {
    }

    /**
     * The class lock makes concurrent first calls share one instance.
     */
    public static LifecycleTracker getInstance() {
        synchronized (LifecycleTracker.class) {
            if (instance == null) {
                instance = new LifecycleTracker();
            }
            return instance;
        }
    }
    
    /**
     * An activity counts as visible when it is started, resumed or paused; created, stopped and
     * destroyed do not count. A null value is only logged and skipped.
     */
    private boolean hasVisibleActivity() {
        
        int count = states.size();
        for (int i = 0; i < count; i++) {
            ActivityState actState = (ActivityState) states.valueAt(i);
            if (actState != null) {
                if (actState.resumed || actState.started || actState.paused) {
                    return true;
                }
            } else {
                Log.e("ActivityLifeCycleTracker", "hasVisibleActivity: fatal error");
            }             
        }
        
        return false;
    }

    final void onActivityCreated(Activity activity) { 
        int key = activity.hashCode();
        ActivityState last = (ActivityState) states.get(key);
        // An existing entry for the same key is reused and reset to created rather than replaced.
        if (last != null) {
            Log.w("ActivityLifeCycleTracker", "onCreate: activity recorded, last state " + last + ", is it a singleton? or ERROR! " + activity);
        } else {
            last = new ActivityState();
        }
        last.markCreated();
        states.put(key, last);
    }
    
    final void onActivityDestroyed(Activity activity) { 
        int key = activity.hashCode();
        ActivityState last = (ActivityState) states.get(key);
        if (last != null) {
            last.markDestroyed();
        } else {
            Log.e("ActivityLifeCycleTracker", "onDestroy: missing activity " + activity);
        }
        // Removal runs even when the entry was missing, so destroyed activities never stay in the
        // map.
        states.remove(key);
    }
     
    final void onActivityPaused(Activity activity) {
        int key = activity.hashCode();
        ActivityState last = (ActivityState) states.get(key);
        if (last != null) {
            last.markPaused();
        } else {
            Log.e("ActivityLifeCycleTracker", "onPause: missing activity " + activity);
        }
    }

    final void onActivityResumed(Activity activity) {
        int key = activity.hashCode();
        ActivityState last = (ActivityState) states.get(key);
        if (last != null) {
            last.markResumed();
        } else {
            Log.e("ActivityLifeCycleTracker", "onResume: missing activity " + activity);
        }
    }
    
    final void onActivityStarted(Activity activity) {
        // This check runs before this activity is marked started. In a switch where A pauses and
        // then B starts, A is still paused and so visible, and no enter is logged; only the very
        // first start, or a start after every activity stopped, counts.
        if (!hasVisibleActivity()) { 
            Log.i("ActivityLifeCycleTracker", "onEnteringApp: " + activity);
            lastEnterTime = SystemClock.elapsedRealtime();
            if (lastLeaveTime == 0) {
                Log.i("ActivityLifeCycleTracker", "onEnteringApp: last never");
            } else {
                // Example: a leave at 10000 ms and an enter at 25500 ms give 15500 / 1000 = 15
                // seconds, truncated by integer division.
                Log.i("ActivityLifeCycleTracker", "onEnteringApp: last " + (lastEnterTime - lastLeaveTime) / 1000 + " seconds ago");
            }
            if (listener != null) {
            }

        }
        
        int key = activity.hashCode();
        ActivityState last = (ActivityState) states.get(key);
        if (last != null) {
            last.markStarted();
        } else {
            Log.e("ActivityLifeCycleTracker", "onStart: missing activity " + activity);
        }
    }
    
    final void onActivityStopped(Activity activity) {
        int key = activity.hashCode();
        ActivityState last = (ActivityState) states.get(key);
        if (last != null) {
            last.markStopped();
        } else {
            Log.e("ActivityLifeCycleTracker", "onStop: missing activity " + activity);
        }
        
        // This check runs after the stop is marked. If B is already resumed when A stops, B's
        // entry keeps it true and no leave is logged.
        if (!hasVisibleActivity()) {
            Log.i("ActivityLifeCycleTracker", "onLeavingApp: " + activity);
            lastLeaveTime = SystemClock.elapsedRealtime();
            Log.i("ActivityLifeCycleTracker", "onLeavingApp: within app duration " + (lastLeaveTime - lastEnterTime) / 1000 + " seconds");
            if (listener != null) {
            }
        }
    }

}
