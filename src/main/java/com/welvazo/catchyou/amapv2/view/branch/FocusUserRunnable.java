package com.welvazo.catchyou.amapv2.view.branch;

import android.util.Log;

final class FocusUserRunnable
        implements Runnable {

    final UserLocationContainer container;
    private final Runnable callback;
    private final String tag;

    FocusUserRunnable(final UserLocationContainer container, final Runnable callback, final String tag) {
        this.container = container;
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * Runs when the camera is ready for focusing. tag is the user id handed to centerOnUser and
     * highlightUserById.
     */
    @Override
    public final void run() {
        Log.v("UserLocationContainer", "focusUser: map camera ready");
        // The callback may be null. When given, it runs before the centring and highlighting.
        if (callback != null) {
            callback.run();
        }
        container.centerOnUser(tag);
        container.highlightUserById(tag);
    }
}
