/*
 * Passes the upload progress of one message to the listener registered for its userId and logs
 * each step. It extends ThrottledTask, and onFire hands the current and total counts unchanged to
 * onUploadProgress.
 */
package com.welvazo.catchyou.activity.message.adapter;

import android.util.Log;

import com.welvazo.catchyou.model.Message2;
import com.welvazo.sdk.push.ThrottledTask;

/**
 * Callback for message upload progress.
 */
final class UploadProgressCallback extends ThrottledTask {

    final MessageUploader owner;

    private final Message2 message;

    UploadProgressCallback(MessageUploader uploader, Message2 message) {
        this.owner = uploader;
        this.message = message;
    }

    @Override
    public final void onFire(int current, int total) {
        Log.v("ChatMessageUploader", "onProgress: upload " + current + "/" + total);

        // When no listener is registered, the progress update is dropped.
        UploadListener listener = (UploadListener) owner.listeners.get(message.userId);
        if (listener != null) {
            listener.onUploadProgress(message, current, total);
        }
    }
}
