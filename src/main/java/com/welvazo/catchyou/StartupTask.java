/*
 * Background startup work launched by AccountManager.startLogin: queues the blacklist and tag-list
 * requests, asks for the unread count asynchronously, and creates the assistant conversation when
 * ChatDao has none.
 */
package com.welvazo.catchyou;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.catchyou.api.profile.RelationListTask;
import com.welvazo.catchyou.api.tag.TagListTask;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.GroupNotice;
import com.welvazo.sdk.db.ExternalDatabase;

final class StartupTask implements Runnable {
	@Override
	public final void run() {
		
		RequestHelper.requestFuture("relation/blacklist", null, null, new RelationListTask());
		RequestHelper.requestFuture("tag/list", null, null, new TagListTask());
		ErrorMessenger.getUnreadMessageCountAsync(new TimestampRequest(), null);
		// The conversation is inserted only when no special conversation exists, it passes
		// ChatDao's validity check and the database opens for writing.
		if (ChatDao.getSpecialConversation() == null) {
			GroupNotice conversation = new GroupNotice(5, "有问题请找我", 0);
			final ExternalDatabase db = ChatDao.openDb();
			if(db.openWritable()){
				if (ChatDao.isValidConversation(conversation)) {
					db.insert("conversation", conversation.toContentValues());
				}
				db.close();
			}
		}
	}
	
}
