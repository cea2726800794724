/*
 * Runnable that hides the activity's recordingSentView with View.GONE, removing it from the
 * layout.
 */
package com.welvazo.catchyou.activity.message;

	final class HideHintViewTask implements Runnable {
		final ChatActivity activity;

		HideHintViewTask(ChatActivity chatActivity) {
			activity = chatActivity;
		}

		@Override
		public final void run() {
			activity.recordingSentView.setVisibility(8);
		}
	}
