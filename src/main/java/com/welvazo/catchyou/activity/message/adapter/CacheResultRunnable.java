/*
 * Runs after a successful upload and offers the uploaded local file to the app's file downloader
 * under the returned URL, and also under the thumbnail URL when there is one. It then posts a
 * NotifyResultRunnable to the main thread, so the listener hears of success only after both
 * offers.
 */
package com.welvazo.catchyou.activity.message.adapter;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.notice.attachment.AttachmentRequest;
import com.welvazo.catchyou.notice.attachment.MediaNotice;
import com.welvazo.catchyou.model.Message2;

/**
 * Background task to cache data.
 */
final class CacheResultRunnable implements Runnable {

    /**
     * Read by NotifyResultRunnable to reach the MessageUploader's listener map through this
     * callback.
     */
    final UploadCallback owner;

    private final String url;

    private final AttachmentRequest request;

    private final String thumbUrl;

    private final Message2 message;

    private final MediaNotice result;

    CacheResultRunnable(UploadCallback callback, String url,
                        AttachmentRequest request, String thumbUrl,
                        Message2 message, MediaNotice result) {
        this.owner = callback;
        this.url = url;
        this.request = request;
        this.thumbUrl = thumbUrl;
        this.message = message;
        this.result = result;
    }

    @Override
    public final void run() {
        AppInfo.getFileDownloader().offer(url, request.file);
        if (thumbUrl != null) {
            // The same local file is offered for the thumbnail URL as for the full one.
            AppInfo.getFileDownloader().offer(thumbUrl, request.file);
        }
        AppInfo.runOnMainThread(new NotifyResultRunnable(this, message, result));
    }
}
