/*
 * Receives throttled upload progress for an image attachment, stores the completed fraction on the
 * message model and asks the uploader to tell the listener registered under the stored key.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.catchyou.connect.message.MessageContentCSMsg;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.sdk.push.ThrottledTask;

final class ImageProgressCallback extends ThrottledTask {

    final MessageUploader uploader;
    private final Message2 message;
    /**
     * Holds the user id passed as userId; it is the key into the uploader's listener map.
     */
    private final String messageId;
    private final MessageContentCSMsg messageContent;

    ImageProgressCallback(MessageUploader uploader, Message2 message, String userId, MessageContentCSMsg messageContent) {
        super();
        this.uploader = uploader;
        this.message = message;
        this.messageId = userId;
        this.messageContent = messageContent;
    }

    @Override
    public final void onFire(int progress, int total) {
        Log.v("ChatMessageUploader", "onProgress: " + progress + "/" + total);
        // Fraction from 0 to 1: 512 of 2048 gives 0.25; a total of 0 gives NaN or Infinity rather
        // than an exception, since the division is in float.
        message.accuracy = (float) progress * 1.0F / (float) total;
        uploader.notifyProgress(messageId, messageContent);
    }
}
