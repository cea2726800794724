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
     * Runs when the camera is ready for focusing. tag is the user id that becomes the focused
     * user.
     */
    @Override
    public final void run() {
        Log.v("UserLocationContainer", "focusUser: map camera ready");
        // The callback may be null. When given, it runs before the focus changes.
        if (callback != null) {
            callback.run();
        }
        container.changeFocusedUser(tag, false);
    }
}
