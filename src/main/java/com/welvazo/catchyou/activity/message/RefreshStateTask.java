/*
 * Runnable that starts voice recording on the activity by calling startRecording when run.
 */
package com.welvazo.catchyou.activity.message;

	final class RefreshStateTask implements Runnable {
		final ChatActivity activity;

		RefreshStateTask(ChatActivity chatActivity) {
			this.activity = chatActivity;
		}

		@Override
		public final void run() {
			this.activity.startRecording();
		}
	}
