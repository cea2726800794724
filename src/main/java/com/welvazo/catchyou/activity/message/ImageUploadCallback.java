/*
 * Handles the result of an image attachment upload started by MessageUploader.sendImage. When the
 * server returns image data, it copies the local picture into the cache under both the normal and
 * the small remote addresses, replaces the message's image content with the returned image and the
 * size measured before the upload, and passes the message to the uploader for the socket send.
 * Errors, failures and empty results all mark the message failed.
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

final class ImageUploadCallback extends ApiCallback {

    final MessageUploader uploader;
    /**
     * Holds the user id passed as userId; it keys the uploader's listener map.
     */
    private final String messageId;
    private final MessageContentCSMsg messageContent;
    private final Message2 message;
    private final Context appContext;
    /**
     * Width at index 0 and height at index 1, as measured by sendImage; not null here, because
     * sendImage creates this callback only when a size was found.
     */
    private final int[] imageSize;

    ImageUploadCallback(MessageUploader uploader, String userId, MessageContentCSMsg message, Message2 content, Context context, int[] imgSize) {
        super();
        this.uploader = uploader;
        this.messageId = userId;
        this.messageContent = message;
        this.message = content;
        this.appContext = context;
        this.imageSize = imgSize;
    }

    @Override
    public final void onApiError(SdkException e) {
        Log.e("ChatMessageUploader", "onAPIError: " + e.getMessage(), e);
        uploader.markFailed(messageId, messageContent);
    }

    @Override
    public final void onSuccess(ResultCallback result) {
        MediaNotice notice = (MediaNotice) result;
        Log.i("ChatMessageUploader", "onComplete: " + (notice != null ? notice.image : null));
        if (notice != null && notice.image != null) {
            // Both copies read the image URL as it stands before setImageContent runs, so the same
            // local file is cached twice, once for each remote size.
            FileUtility.copyFile(message.getImageUrl(), FileUtils.getLocalCachePath2(appContext, FileUtils.addHttpPrefix(notice.image.getNormalUrl()), true));
            FileUtility.copyFile(message.getImageUrl(), FileUtils.getLocalCachePath2(appContext, FileUtils.addHttpPrefix(notice.image.getSmallUrl()), true));
            message.setImageContent(notice.image, imageSize[0], imageSize[1]);
            // The socket send runs only after the content holds the uploaded image.
            uploader.sendMessage(messageId, messageContent);
        } else {
            // A null notice or null image marks the message failed. sendMessage does not run.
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
