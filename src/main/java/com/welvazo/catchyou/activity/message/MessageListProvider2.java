/*
 * Supplies the chat list with its next batch of messages by calling the activity's loadMoreFromDb,
 * logging each load at verbose level.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import java.util.List;

import com.welvazo.catchyou.activity.message.view.ChatListDataProvider;

	final class MessageListProvider2 implements ChatListDataProvider {
		final ChatActivity activity;

		MessageListProvider2(ChatActivity chatActivity) {
			activity = chatActivity;
		}

		@Override
		public final List getMessages() {
			Log.v("ChatActivity", "onLoad");
			return activity.loadMoreFromDb();
		}
	}
