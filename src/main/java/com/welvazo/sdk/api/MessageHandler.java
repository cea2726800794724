/*
 * Handler that unpacks progress messages, taking arg1 as sent and arg2 as total, and calls the
 * listener's onFire on the Looper thread it was created on.
 */
package com.welvazo.sdk.api;

import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.push.ThrottledTask;

final class MessageHandler extends Handler {

    private final ThrottledTask listener;

    MessageHandler(final ThrottledTask listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void handleMessage(final Message msg) {
        this.listener.onFire(msg.arg1, msg.arg2);
    }
}
