/*
 * Marks the messages ChatDao returns for the chat partner as read. It sends a read state for them
 * over the IM connection, then writes the read status to storage.
 */
package com.welvazo.catchyou.activity.message;

import java.util.ArrayList;

import com.welvazo.catchyou.connect.message.MessageStateCSMsg;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.StatusUpdate;
import com.welvazo.sdk.util.Logger;

final class UnreadMessagesLoader implements Runnable {
  final Copy_2_of_ChatActivity activity;

  UnreadMessagesLoader(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void run() {
    ArrayList messages = ChatDao.getUnsentMessages(this.activity.userId);
    if (messages != null)
    {
      // Without a connection it returns before sending, so the stored status stays unchanged.
      if (this.activity.imConnection == null)
      {
        Logger.logMarker();
        return;
      }
      // The stored status is parsed from the same "read" string that is sent, so local and server
      // state match.
      int messageStatus = StatusUpdate.parseStatus("read");
      MessageStateCSMsg.sendMessagesState(this.activity.imConnection, messages, "read");
      ChatDao.updateMessagesStatus(messages, messageStatus);
      String summary = "getServerUnreadMessages: length is " + messages.size();
    }
    Logger.logMarker();
  }
}
