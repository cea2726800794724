/*
 * Connects the chat input pad to ChatActivity: the image button opens a chooser dialog whose
 * options ImagePickerCallback handles, and both send buttons send the current text and then scroll
 * the list to the bottom.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.view.InputPadListener;
import com.welvazo.uisdk.dialog.ImageChooserDialog;

	final class ChatMenuCallback implements InputPadListener {
		final ChatActivity activity;

		ChatMenuCallback(ChatActivity chatActivity) {
			activity = chatActivity;
		}

		@Override
		public final void onImageClicked() {
			ImageChooserDialog chooserDialog = new ImageChooserDialog(
					activity);
			chooserDialog.setTitle(R.string.chat_choose_image);
			// The listener keeps this callback so it can reach the activity's camera and gallery
			// pickers.
			chooserDialog.setListener(new ImagePickerCallback(this));
			chooserDialog.show();
		}

		@Override
		public final void onSendClicked() {
			// Scrolling follows sending so the bottom of the list is shown after each send.
			activity.sendText();
			activity.chatListView.scrollToBottom();
		}

		@Override
		public final void onSendEmotionClicked() {
			activity.sendText();
			activity.chatListView.scrollToBottom();
		}
	}
