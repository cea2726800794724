/*
 * Keeps the CopyOfChatActivity adapter in step with an outgoing upload. The start adds the message
 * with a fresh timestamp from the adapter. Progress and success store the updated message and
 * redraw. Failure stores it, then flags the message id as failed.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.catchyou.connect.message.MessageContentCSMsg;

final class CopyChatMessageStatusListener implements UploadListener {
  final CopyOfChatActivity activity;

  CopyChatMessageStatusListener(CopyOfChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void onUploading(MessageContentCSMsg upload) {
    // A null message gets no timestamp, but it is still passed to addMessage.
    if (upload.message != null) {
      upload.message.timestamp = this.activity.adapter.nextTimestamp();
    }
    this.activity.adapter.addMessage(upload.message);
  }

  @Override
  public final void onProgress(MessageContentCSMsg upload) {
    this.activity.adapter.updateMessage(upload.message);
    this.activity.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onSuccess(MessageContentCSMsg upload) {
    this.activity.adapter.updateMessage(upload.message);
    this.activity.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onFailure(MessageContentCSMsg upload) {
    // The callback carries no cause, so only a fixed text is logged.
    Log.e("ChatActivity", "onUploadError");
    this.activity.adapter.updateMessage(upload.message);
    this.activity.adapter.markMessageFailed(upload.getMessageId());
  }
}
