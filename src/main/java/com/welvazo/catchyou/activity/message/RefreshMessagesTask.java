package com.welvazo.catchyou.activity.message;

	final class RefreshMessagesTask implements Runnable {
		final ChatActivity activity;

		RefreshMessagesTask(ChatActivity chatActivity) {
			this.activity = chatActivity;
		}

		@Override
		public final void run() {
			// access$2200 is static and is called without the activity.
			ChatActivity.access$2200();
		}
	}
