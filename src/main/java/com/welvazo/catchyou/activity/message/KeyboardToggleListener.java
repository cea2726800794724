/*
 * Forwards soft keyboard show and hide events to the activity's input pad view, so the pad's
 * onKeyboardShown or onKeyboardHidden runs on each change.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.view.KeyboardStateListener;

	final class KeyboardToggleListener implements KeyboardStateListener {
		final ChatActivity activity;

		KeyboardToggleListener(ChatActivity chatActivity) {
			this.activity = chatActivity;
		}

		@Override
		public final void onKeyboardShown() {
			this.activity.inputPadView.onKeyboardShown();
		}

		@Override
		public final void onKeyboardHidden() {
			this.activity.inputPadView.onKeyboardHidden();
		}
	}
