/*
 * ThrottledTask whose onFire, called during an upload, packs the sent and total counts into a
 * Message and posts it to a handler instead of calling the listener directly.
 */
package com.welvazo.sdk.api;

import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.push.ThrottledTask;

final class ProgressForwarder extends ThrottledTask {

    private final Handler handler;

    ProgressForwarder(final ThrottledTask listener, final Handler handler) {
        super(listener);
        this.handler = handler;
    }

    public final void onFire(final int sent, final int total) {
        final Message msg = new Message();
        msg.arg1 = sent;
        msg.arg2 = total;
        this.handler.sendMessage(msg);
    }
}
