/*
 * Handles the result of an audio attachment upload started by MessageUploader.sendAudio. When the
 * server returns audio, it replaces the message's audio content, copies the recorded file into the
 * local cache under a path derived from the new remote address and hands the message to the
 * uploader for the socket send. Every error path marks the message failed through the uploader
 * instead.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;
import android.util.Log;

import com.welvazo.catchyou.notice.attachment.MediaNotice;
import com.welvazo.catchyou.connect.message.MessageContentCSMsg;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;

final class AudioUploadCallback extends ApiCallback {

    final MessageUploader uploader;
    /**
     * Holds the user id passed as userId; it keys the uploader's listener map.
     */
    private final String messageId;
    private final MessageContentCSMsg messageContent;
    private final Message2 message;
    /**
     * Duration measured from the recorded file by sendAudio, reused when the remote audio replaces
     * the local path.
     */
    private final int duration;
    private final Context appContext;

    AudioUploadCallback(MessageUploader uploader, String userId, MessageContentCSMsg message, Message2 content, int duration, Context context) {
        super();
        this.uploader = uploader;
        this.messageId = userId;
        this.messageContent = message;
        this.message = content;
        this.duration = duration;
        this.appContext = context;
    }

    @Override
    public final void onApiError(SdkException e) {
        Log.e("ChatMessageUploader", "onAPIError: " + e.getMessage(), e);
        uploader.markFailed(messageId, messageContent);
    }

    @Override
    public final void onSuccess(ResultCallback result) {
        MediaNotice notice = (MediaNotice) result;
        Log.i("ChatMessageUploader", "onComplete: " + (notice != null ? notice.audio : null));
        if (notice != null && notice.audio != null) {
            // The local path is read before setAudioContent replaces the content, because it is
            // the source of the copy.
            String path = message.getAudioUrl();
            message.setAudioContent(notice.audio, duration);
            // The cache path is built from the new audio URL with an http prefix added, so the
            // recording is stored where that remote address maps in the local cache.
            FileUtility.copyFile(path, FileUtils.getLocalCachePath2(appContext, FileUtils.addHttpPrefix(message.getAudioUrl()), true));
            // The socket send runs only after the content holds the uploaded audio.
            uploader.sendMessage(messageId, messageContent);
        } else {
            // A null notice or null audio marks the message failed. sendMessage does not run.
            Log.e("ChatMessageUploader", "onComplete: error. Null result from server");
            uploader.markFailed(messageId, messageContent);
        }
    }

    @Override
    public final void onFailure(Throwable e) {
        Log.e("ChatMessageUploader", "onFault: " + e.getMessage(), e);
        uploader.markFailed(messageId, messageContent);
    }

}
