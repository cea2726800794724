/*
 * Sends chat messages with audio or image attachments in two stages: the file is uploaded through
 * ApiClient, then the message goes out over the IM socket. sendAudio and sendImage build the
 * message, mark it uploading, store it and start the upload with callbacks that lead back into
 * notifyProgress, sendMessage or markFailed. Each stage writes the message status to the database
 * and tells the UploadListener registered under the user id; without a prior registerListener for
 * that id, the events reach no listener. One shared instance is reached through getInstance.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;

import com.welvazo.android.media.ilbc.CAFiLBCPlayer;
import com.welvazo.catchyou.UsageAnalyzer;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.notice.attachment.AttachmentRequest;
import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.catchyou.connect.message.MessageContentCSMsg;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.sdk.socket.IMConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息发送器
 */
public class MessageUploader {

    /**
     * Created lazily by getInstance; the public constructor still allows separate instances, each
     * with its own listener map.
     */
    private static MessageUploader instance = null;
    /**
     * Maps a user id to its UploadListener; a second registration for the same id replaces the
     * first.
     */
    Map listeners;
    /**
     * Set by registerListener to the last context passed in; null until then.
     */
    Context appContext;
    /**
     * 队列
     */
    private
    List<MessageContentCSMsg> pendingMessages = new ArrayList<MessageContentCSMsg>(0);

    public MessageUploader() {
        listeners = new HashMap();
        appContext = null;
    }

    public static MessageUploader getInstance() {
        // Locking on the class makes the null check and the creation one step, so concurrent
        // callers share a single instance.
        synchronized (MessageUploader.class) {
            if (instance == null) {
                instance = new MessageUploader();
            }
            return instance;
        }
    }

    private void notifyUploading(String userId, MessageContentCSMsg message) {
        // Status 4 is the value used while the attachment upload runs; it is stored before the
        // listener hears of it.
        message.messageContent.messageStatus = 4;
        message.storeToDb();
        UploadListener listener = (UploadListener) listeners.get(userId);
        if (listener != null) {
            listener.onUploading(message);
        }
    }

    /**
     * Sends the chat message over the socket after the attachment upload. Status is 2 when the
     * send succeeds, and -1 when there is no connection or send returns false. On the -1 path,
     * markFailed stores the message and fires onFailure, and the method returns without
     * onSuccess.
     */
    void sendMessage(String userId, MessageContentCSMsg message) {
        Context context = appContext;
        UsageAnalyzer.logSendMessage();
        // initSocketManager may return null; that case takes the failure branch below.
        IMConnection imConnection = SocketManagerProvider.initSocketManager();

        // The short-circuit keeps sendMessage from being called on a null connection.
        if (imConnection != null && imConnection.sendMessage(message)) {
            message.messageContent.messageStatus = 2;
        } else {
            message.messageContent.messageStatus = -1;
            // markFailed sets -1 again, stores the message and fires onFailure, so the return
            // skips the second store and onSuccess.
            markFailed(userId, message);
            return;
        }
        // Stored only after a successful send, so the database holds status 2.
        message.storeToDb();
        UploadListener listener = (UploadListener) listeners.get(userId);
        if (listener != null) {
            listener.onSuccess(message);
        }

    }

    /**
     * Nothing is stored here; the progress callbacks only change the content's accuracy field, so
     * only the listener is told.
     */
    void notifyProgress(String userId, MessageContentCSMsg message) {
        UploadListener listener = (UploadListener) listeners.get(userId);
        if (listener != null) {
            listener.onProgress(message);
        }
    }

    /**
     * Shared failure path for upload errors, empty server results and socket send failures: status
     * -1, stored, then onFailure.
     */
    final void markFailed(String userId, MessageContentCSMsg message) {
        message.messageContent.messageStatus = -1;
        message.storeToDb();
        UploadListener listener = (UploadListener) listeners.get(userId);
        if (listener != null) {
            listener.onFailure(message);
        }
    }

    public final void registerListener(Context context, String userId, UploadListener listener) {
        // The context is kept for the whole uploader, so each registration overwrites it for every
        // user id.
        appContext = context;
        listeners.put(userId, listener);
    }

    public final void unregisterListener(String userId) {
        listeners.remove(userId);
    }

    public final void sendAudio(Context context, String userId, String path, String messageId) {
        MessageContentCSMsg message = new MessageContentCSMsg();
        // A given id is kept; a null id makes the message generate a new one before its JSON is
        // loaded into the content.
        if (messageId != null) {
            message.setId(messageId);
        } else {
            message.generateId();
        }
        Message2 content = new Message2();
        content.sentByMe = true;
        content.userId = userId;
        content.contentType = "audio/ilbc";
        content.loadFromJson(message.toJson());
        // The duration is read from the recorded file and cast to int; it goes into the content
        // now and into the upload callback for use after the upload.
        int duration = (int) CAFiLBCPlayer.getTotalTime(path);
        content.setAudioPathContent(path, duration);
        content.messageStatus = 4;
        message.messageContent = content;
        // Each message is appended when its upload starts.
        pendingMessages.add(message);
        notifyUploading(userId, message);
        AttachmentRequest attachment = new AttachmentRequest();
        attachment.file = new File(path);
        // Audio uses type 0; sendImage uses type 1.
        attachment.type = 0;
        // The upload callback finishes with sendMessage or markFailed; the progress callback feeds
        // notifyProgress.
        ApiClient.uploadFile(
                attachment,
                new AudioUploadCallback(this, userId, message, content, duration, context),
                new AudioProgressCallback(this, content, userId, message)
        );
    }

    public final void sendImage(Context context, String userId, String path, String messageId) {
        MessageContentCSMsg message = new MessageContentCSMsg();
        if (messageId != null) {
            message.setId(messageId);
        } else {
            message.generateId();
        }
        Message2 content = new Message2();
        content.sentByMe = true;
        content.userId = userId;
        content.contentType = "image/jpeg";
        content.loadFromJson(message.toJson());
        int[] size = WebImageUtil.getImageSize(context, path);
        // When the size can't be read, nothing is stored, queued or uploaded and no listener event
        // fires.
        if (size != null) {
            content.setImageUrlContent(path, size[0], size[1]);
            content.messageStatus = 4;
            message.messageContent = content;
            pendingMessages.add(message);
            notifyUploading(userId, message);
            AttachmentRequest request = new AttachmentRequest();
            request.file = new File(path);
            request.type = 1;
            ApiClient.uploadFile(
                    request,
                    new ImageUploadCallback(this, userId, message, content, context, size),
                    new ImageProgressCallback(this, content, userId, message)
            );
        }
    }
}
