/*
 * Runnable that carries a server response for one message key and applies it to the adapter
 * through access$1300, but only while the adapter still has a chat activity.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.util.Log;

import com.welvazo.catchyou.model.StatusUpdate;

	final class MessageResponseTask implements Runnable {
		private final StatusUpdate messageType;
		private final String key;
		final ChatListAdapter adapter;

		MessageResponseTask(ChatListAdapter chatListAdapter, String key,
				StatusUpdate messageType) {
			this.adapter = chatListAdapter;
			this.key = key;
			this.messageType = messageType;
		}

		@Override
		public final void run() {
			// With no chat activity the response is logged and dropped, and nothing is applied to
			// the list.
			if (adapter.chatActivity != null)
				ChatListAdapter.access$1300(adapter, this.key, this.messageType);
			else
				Log.e("ChatListAdapter",
						"onMessageResponsedFromServer: user has left chat activity?");
		}
	}
