package com.welvazo.catchyou.activity.message;

	final class RefreshMessagesTask implements Runnable {
		final ChatActivity activity;

		RefreshMessagesTask(ChatActivity chatActivity) {
			this.activity = chatActivity;
		}

		@Override
		public final void run() {
			// Reports what is read here and reloads.
			this.activity.checkServerUnread();
		}
	}
