/*
 * Deferred action that finishes the activity attached to a SwipeBackLayout, or does nothing if
 * none was set.
 */
package com.welvazo.app.activity;

final class FinishRunnable implements Runnable {
    
    final SwipeBackLayout layout;

    FinishRunnable(SwipeBackLayout aview) {
        layout = aview;
    }

    @Override
    public final void run() {
        if (layout.activity != null) layout.activity.finish();
    }
    
}
