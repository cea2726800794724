/*
 * Reports stored messages as read: it loads them from ChatDao for the activity's user id, sends a
 * read state over the activity's IM connection and then writes the matching status to the
 * database. With a null list nothing is sent or written, and with no connection it returns before
 * sending or writing.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.connect.message.MessageStateCSMsg;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.StatusUpdate;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;

final class ServerUnreadRunnable implements Runnable {

    final CopyOfChatActivity activity;

    ServerUnreadRunnable(CopyOfChatActivity copyOfChatActivity) {
        super();
        this.activity = copyOfChatActivity;
    }

    @Override
    public final void run() {
        ArrayList reads = ChatDao.getUnsentMessages(activity.userId);
        if (reads != null) {
            String action;
            if (activity.imConnection == null) {
                Logger.logMarker();
                return;
            }
            action = "read";
            // The stored status is parsed from the same action string that is sent, so the two
            // stay in step.
            int status = StatusUpdate.parseStatus(action);
            MessageStateCSMsg.sendMessagesState(activity.imConnection, reads, action);
            ChatDao.updateMessagesStatus(reads, status);
            String msg = "getServerUnreadMessages: length is " + reads.size();
        }
        Logger.logMarker();
    }

}
