/*
 * Runnable that reports the messages stored for the activity's userId as read to the server and
 * then records the read status in the local database.
 */
package com.welvazo.catchyou.activity.message;

import java.util.ArrayList;

import com.welvazo.catchyou.connect.message.MessageStateCSMsg;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.StatusUpdate;
import com.welvazo.sdk.util.Logger;

final class UnreadMessageSyncTask implements Runnable {
	final ChatActivity activity;

	UnreadMessageSyncTask(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	// Reports the stored messages as read and stores the read status locally
	@Override
	public final void run() {
		// A null list means there is nothing to report, and only the log marker runs.
		ArrayList unreadMessages = ChatDao.getUnsentMessages(activity.userId);
		if (unreadMessages != null) {
			// Without an IM client nothing is sent and the local status is left unchanged.
			if (activity.imClient == null) {
				Logger.logMarker();
				return;
			}
			int readStatus = StatusUpdate.parseStatus("read");
			MessageStateCSMsg
					.sendMessagesState(activity.imClient, unreadMessages,
							"read");
			// The local status is written only after sendMessagesState has been called, using the
			// code parsed from the same "read" name that was sent.
			ChatDao.updateMessagesStatus(unreadMessages, readStatus);
			String str = "getServerUnreadMessages: length is "
					+ unreadMessages.size();
		}
		Logger.logMarker();
	}
}
