/*
 * Mirrors an outgoing message upload in the chat adapter. onUploading gives the message the
 * adapter's next timestamp and adds it as a new row. Progress and success replace the stored copy
 * and redraw the list. Failure replaces the copy and then marks the message failed by its id.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.catchyou.connect.message.MessageContentCSMsg;

final class ChatMessageStatusListener implements UploadListener {
  final Copy_2_of_ChatActivity activity;

  ChatMessageStatusListener(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void onUploading(MessageContentCSMsg upload) {
    // The timestamp is assigned before addMessage, so the row is added already carrying it.
    if (upload.message != null)
      upload.message.timestamp = this.activity.chatAdapter.nextTimestamp();
    this.activity.chatAdapter.addMessage(upload.message);
  }

  @Override
  public final void onProgress(MessageContentCSMsg upload) {
    this.activity.chatAdapter.updateMessage(upload.message);
    this.activity.chatAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onSuccess(MessageContentCSMsg upload) {
    this.activity.chatAdapter.updateMessage(upload.message);
    this.activity.chatAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onFailure(MessageContentCSMsg upload) {
    // Only a fixed text is logged, because this callback receives no failure cause.
    Log.e("ChatActivity", "onUploadError");
    this.activity.chatAdapter.updateMessage(upload.message);
    this.activity.chatAdapter.markMessageFailed(upload.getMessageId());
  }
}
