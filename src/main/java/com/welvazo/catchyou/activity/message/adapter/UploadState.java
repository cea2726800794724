package com.welvazo.catchyou.activity.message.adapter;

import com.welvazo.catchyou.model.Message2;

/**
 * Declaration of chat message upload status.
 */
final class UploadState {

    /**
     * Whether the upload is completed. Default is false.
     */
    boolean finished = false;

    /**
     * Recent progress.
     */
    float progress = 0;

    /**
     * Timestamp, taken from the message.
     */
    long startTime = 0;

    /**
     * The message must not be null; its timestamp becomes the start time.
     */
    public UploadState(Message2 message) {
        this.startTime = message.timestamp;
    }
}
