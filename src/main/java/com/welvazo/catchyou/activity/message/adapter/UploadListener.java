package com.welvazo.catchyou.activity.message.adapter;

import com.welvazo.catchyou.notice.attachment.MediaNotice;
import com.welvazo.catchyou.model.Message2;

/**
 * Per-user listener for uploads. Each upload that reaches the server ends with exactly one call to
 * onUploadFailed or onUploadSuccess.
 */
public interface UploadListener {

    /**
     * Callback on upload failed.
     *
     * @param message message.
     */
    void onUploadFailed(Message2 message);

    /**
     * Callback on uploading progress.
     *
     * @param message message.
     * @param current current upload progress.
     * @param total   total upload progress.
     */
    void onUploadProgress(Message2 message, int current, int total);

    /**
     * Callback on upload success.
     *
     * @param message message.
     * @param notice  upload result.
     */
    void onUploadSuccess(Message2 message, MediaNotice notice);
}
