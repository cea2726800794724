package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.connect.message.MessageStateCSMsg;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.StatusUpdate;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;

/**
 * Reports the peer's messages still unread here as "read" to the server, then marks them read
 * locally. Runs on its own thread.
 */
final class ImServerStatusChecker implements Runnable {
    final ChatActivity activity;

    ImServerStatusChecker(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void run() {
        ArrayList messages = ChatDao.getUnsentMessages(activity.userId);
        if (messages != null) {
            // Without a connection nothing changes, so a later run can still report them.
            if (activity.imClient == null) {
                Logger.logMarker();
                return;
            }
            MessageStateCSMsg.sendMessagesState(activity.imClient, messages, "read");
            ChatDao.updateMessagesStatus(messages, StatusUpdate.parseStatus("read"));
        }
        Logger.logMarker();
    }
}
