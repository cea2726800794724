/*
 * Receives the server's answer to one attachment upload and turns it into UploadListener calls for
 * the message's user. API errors, transport failures, a null result and a result missing the
 * expected audio or image field all lead to onUploadFailed. A usable result gives the media URL,
 * plus a thumbnail URL for images, and CacheResultRunnable offers these in the background before
 * success is reported. The listener is looked up in MessageUploader's map at each report rather
 * than captured in advance.
 */
package com.welvazo.catchyou.activity.message.adapter;

import android.util.Log;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.notice.attachment.AttachmentRequest;
import com.welvazo.catchyou.notice.attachment.MediaNotice;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

/**
 * Callback for message upload.
 */
final class UploadCallback extends ApiCallback {

    /**
     * Read through the owner chain by CacheResultRunnable and NotifyResultRunnable to reach the
     * listener map.
     */
    final MessageUploader owner;

    private final Message2 message;

    private final AttachmentRequest request;

    UploadCallback(MessageUploader uploader, Message2 message, AttachmentRequest request) {
        this.owner = uploader;
        this.message = message;
        this.request = request;
    }

    @Override
    public final void onApiError(SdkException error) {
        Log.e("ChatMessageUploader", "onAPIError: " + error.getMessage(), error);
        UploadListener listener = (UploadListener) owner.listeners.get(message.userId);
        if (listener != null) {
            listener.onUploadFailed(message);
        }
    }

    @Override
    public final void onSuccess(ResultCallback result) {
        // A null result is treated as a failed upload.
        MediaNotice notice = (MediaNotice) result;
        if (notice == null) {
            Log.e("ChatMessageUploader", "onComplete: fatal error, null bean");
            UploadListener listener = (UploadListener) owner.listeners.get(message.userId);
            if (listener != null) {
                listener.onUploadFailed(message);
            }
        } else {
            Log.v("ChatMessageUploader", "onComplete: " + notice.audio + " " + notice.image);
            String url = null, thumbUrl = null;
            // request.type was set by MessageUploader.upload, with 0 for audio and 1 for image.
            if (this.request.type == 0) {
                if (notice.audio == null) {
                    Log.e("ChatMessageUploader", "onComplete: fatal error, null audio");
                    UploadListener listener = (UploadListener) owner.listeners.get(message.userId);
                    if (listener != null) {
                        listener.onUploadFailed(message);
                    }

                    return;
                } else {
                    // Audio yields only a main URL, made absolute by Message2, so thumbUrl stays
                    // null and CacheResultRunnable offers a single URL.
                    url = Message2.toAbsoluteUrl(notice.audio);
                }
            } else if (this.request.type == 1) {
                if (notice.image == null) {
                    Log.e("ChatMessageUploader", "onComplete: fatal error, null image");
                    UploadListener listener = (UploadListener) owner.listeners.get(message.userId);
                    if (listener != null) {
                        listener.onUploadFailed(message);
                    }

                    return;
                } else {
                    // Images use the normal URL for the full file and the medium URL from
                    // ImageUtils.getImageUrl as the thumbnail, and a null medium URL only skips
                    // the thumbnail offer.
                    url = notice.image.getNormalUrl();
                    thumbUrl = ImageUtils.getImageUrl(notice.image);
                }
            }
            // url stays null when the type is neither 0 nor 1 or when getNormalUrl returns null,
            // and success is then reported at once without caching.
            if (url != null) {
                final String finalUrl = url, finalThumbUrl = thumbUrl;
                final MediaNotice finalResult = notice;
                // The offers run in the background, and NotifyResultRunnable reports success
                // afterwards on the main thread.
                AppInfo.runInBackground(
                        new CacheResultRunnable(this, finalUrl, request, finalThumbUrl, message, finalResult)
                );
            } else {
                UploadListener listener = (UploadListener) owner.listeners.get(message.userId);
                if (listener != null) {
                    listener.onUploadSuccess(message, notice);
                }
            }
        }
    }

    @Override
    public final void onFailure(Throwable cause) {
        // A transport failure is reported the same way as an API error, with onUploadFailed and no
        // retry.
        Log.e("ChatMessageUploader", "onFault: " + cause.getMessage(), cause);
        UploadListener listener = (UploadListener) owner.listeners.get(message.userId);
        if (listener != null) {
            listener.onUploadFailed(message);
        }
    }
}
