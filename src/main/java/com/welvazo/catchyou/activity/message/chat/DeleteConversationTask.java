package com.welvazo.catchyou.activity.message.chat;

import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.ConversationKey;
import com.welvazo.catchyou.model.GroupNotice;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.catchyou.view.Callback;
import com.welvazo.sdk.db.ExternalDatabase;

/**
 * Confirm action for deleting a conversation from the list.
 */
final class DeleteConversationTask implements Callback {
	// Deletes the conversation's notices or messages, then its conversation row, and broadcasts the change
	@Override
	public final void onComplete() {
		this.parent.deleteConversation(this.item);
		GroupNotice notice = this.item;
		// Main-type notices are deleted by type range. Others are deleted by encoded group and
		// user ids.
		boolean isMainType = notice.isMainType();
		if (isMainType) {
			int mainType = notice.noticeMainType;
			ExternalDatabase database = ChatDao.openDb();
			// If the database won't open writable, this step is skipped silently and the later
			// steps still run.
			if (database.openWritable()) {
				// Lower bound of the type range. For example, mainType 3 gives 196608 (3 << 16).
				String str = String.valueOf((mainType << 16) + 0);
				int type = Notice.encodeMainType(mainType);
				database
						.delete("notice",
								"type>=? AND type<=?",
								new String[] {
										str,
										String.valueOf(type) });

				database.close();
			}
		} else {
			String groupId = notice.groupId;
			String userId = notice.userId;
			ExternalDatabase database = ChatDao.openDb();
			if (database.openWritable()) {
				// Encoded the same way as in the conversation delete below, so both steps match
				// the same conversation.
				String encodedGroupId = ConversationKey.encode(groupId);
				String encodedUserId = ConversationKey.encode(userId);
				database.delete("message",
						"group_id=? AND user_id=?", new String[] {
								encodedGroupId, encodedUserId });
				database.close();
			}
		}
		ExternalDatabase database = ChatDao.openDb();
		if (database.openWritable()) {
			String str = null;
			String[] arrayOfString = null;
			if (notice.isMainType()) {
				str = "notice_main_type=?";
				arrayOfString = new String[] { String
						.valueOf(notice.noticeMainType) };
			} else {
				// notice_main_type<0 keeps main-type conversation rows out of this match.
				str = "group_id=? AND user_id=? AND notice_main_type<0";
				arrayOfString = new String[] {
						ConversationKey.encode(notice.groupId),
						ConversationKey.encode(notice.userId) };
			}
			database.delete("conversation", str, arrayOfString);
			database.close();
		}
		if (isMainType)
			AppBroadcasts.sendNoticeMainTypeUnread(notice.noticeMainType);
		else
			AppBroadcasts.sendUnreadCount(notice.groupId,
					notice.userId);
		AppBroadcasts.sendNoticeMainTypeUnread(this.item.noticeMainType);
	}

	private final GroupNotice item;
	final MessageAdapter parent;

	DeleteConversationTask(MessageAdapter messageAdapter, GroupNotice groupNotice) {
		this.parent = messageAdapter;
		this.item = groupNotice;
	}
}
