/*
 * Runs on the main thread after CacheResultRunnable has offered the uploaded files. It tells the
 * listener currently registered for the message's userId that the upload succeeded and passes on
 * the server result.
 */
package com.welvazo.catchyou.activity.message.adapter;

import com.welvazo.catchyou.notice.attachment.MediaNotice;
import com.welvazo.catchyou.model.Message2;

/**
 * Notify task to notify upload result.
 */
final class NotifyResultRunnable implements Runnable {

    final CacheResultRunnable owner;

    private final Message2 message;

    private final MediaNotice result;

    NotifyResultRunnable(CacheResultRunnable runnable, Message2 message, MediaNotice result) {
        this.owner = runnable;
        this.message = message;
        this.result = result;
    }

    @Override
    public final void run() {
        // Reaches the map through CacheResultRunnable, UploadCallback and MessageUploader, and
        // drops the success when no listener is registered at this moment.
        UploadListener listener = (UploadListener) owner.owner.owner.listeners.get(message.userId);
        if (listener != null) {
            listener.onUploadSuccess(message, result);
        }
    }
}
