/*
 * A process-wide singleton that starts attachment uploads for chat messages and sends their
 * outcome to listeners registered per user id. upload turns a JPEG image or iLBC audio message
 * into an AttachmentRequest and hands it to ErrorMessenger.uploadFile together with an
 * UploadCallback and an UploadProgressCallback. Those callbacks, and the runnables they start,
 * look the listener up in the shared map by the message's userId each time an event arrives. So a
 * listener added or removed during an upload changes who is told.
 */
package com.welvazo.catchyou.activity.message.adapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.notice.attachment.AttachmentRequest;
import com.welvazo.catchyou.model.Message2;

/**
 * Uploader for uploading message file.
 */
public class MessageUploader {

    private static MessageUploader instance = null;

    /**
     * Keyed by user id with UploadListener values, and put replaces any earlier listener for the
     * same id.
     */
    Map listeners = new HashMap();

    public static MessageUploader getInstance() {
        MessageUploader result;
        // Locks on the class so that concurrent first calls create only one instance.
        synchronized (MessageUploader.class) {
            if (instance == null) {
                instance = new MessageUploader();
            }
            result = instance;
        }
        return result;
    }

    /**
     * Upload the image or audio file of the given message.
     * <p>Messages of other content types are ignored.</p>
     *
     * @param message message object.
     */
    public final void upload(Message2 message) {
        // A null message or null content type, like any type other than the two below, returns
        // without uploading or calling a listener.
        if (message == null || message.contentType == null) {
            return;
        }

        AttachmentRequest request = new AttachmentRequest();
        // The content type must match exactly, including case, and a null image or audio path ends
        // the upload without telling any listener.
        if (message.contentType.equals("image/jpeg")) {
            String file = message.getImageUrl();
            if (file == null) {
                return;
            }

            request.file = new File(file);
            // Type 1 marks an image, and UploadCallback reads it back to pick the image fields of
            // the result.
            request.type = 1;
        } else if (message.contentType.equals("audio/ilbc")) {
            String file = message.getAudioUrl();
            if (file == null) {
                return;
            }

            request.file = new File(file);
            // Type 0 marks audio, and UploadCallback reads it back to use the audio field of the
            // result.
            request.type = 0;
        } else {
            return;
        }

        listeners.get(message.userId);
        ErrorMessenger.uploadFile(request,
                new UploadCallback(this, message, request),
                new UploadProgressCallback(this, message)
        );
    }

    public final void removeListener(String userId) {
        listeners.remove(userId);
    }

    public final void addListener(String userId, UploadListener listener) {
        listeners.put(userId, listener);
    }
}
