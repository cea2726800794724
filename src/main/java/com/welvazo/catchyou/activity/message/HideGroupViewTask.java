/*
 * Runnable that hides the activity's timeTooShortView with View.GONE, removing it from the layout.
 */
package com.welvazo.catchyou.activity.message;

	final class HideGroupViewTask implements Runnable {
		final ChatActivity activity;

		HideGroupViewTask(ChatActivity chatActivity) {
			activity = chatActivity;
		}

		@Override
		public final void run() {
			this.activity.timeTooShortView.setVisibility(8);
		}
	}
