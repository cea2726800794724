/*
 * Forwards each lifecycle callback to the shared LifecycleTracker after the superclass call, so
 * the tracker can follow every activity and spot the app entering or leaving the foreground.
 * Through GestureAwareActivity, content set by subclasses is also wrapped in a swipe-back layout.
 */
package com.welvazo.app.activity;

import android.os.Bundle;
import android.util.Log;

public class BaseSupportFragmentActivity extends GestureAwareActivity {

    /**
     * getInstance returns one object, so every subclass instance reports to the same state map.
     */
    protected static LifecycleTracker tracker = LifecycleTracker.getInstance();

    @Override
    protected void onCreate(Bundle bun) {
        super.onCreate(bun);
        Log.v("BaseActivity", "onCreate");
        // The tracker creates the entry only here; later callbacks for an unregistered activity
        // just log it as missing.
        tracker.onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tracker.onActivityDestroyed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v("BaseActivity", "onPause");
        tracker.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("BaseActivity", "onResume");
        tracker.onActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v("BaseActivity", "onStart");
        tracker.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v("BaseActivity", "onStop");
        tracker.onActivityStopped(this);
    }

}
