package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.connect.message.MessageContentCSMsg;

/**
 * Per-user callbacks from MessageUploader. A failed socket send fires onFailure only.
 */
public interface UploadListener {

    public abstract void onUploading(MessageContentCSMsg message);

    public abstract void onProgress(MessageContentCSMsg message);

    public abstract void onSuccess(MessageContentCSMsg message);

    public abstract void onFailure(MessageContentCSMsg message);
}
