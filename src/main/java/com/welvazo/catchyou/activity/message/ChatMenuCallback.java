package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.view.InputPadListener;
import com.welvazo.uisdk.dialog.ImageChooserDialog;

	final class ChatMenuCallback implements InputPadListener {
		final ChatActivity activity;

		ChatMenuCallback(ChatActivity chatActivity) {
			activity = chatActivity;
		}

		/**
		 * Builds a new chooser dialog on each click.
		 */
		@Override
		public final void onImageClicked() {
			ImageChooserDialog chooserDialog = new ImageChooserDialog(
					activity);
			chooserDialog.setTitle(R.string.chat_choose_image);
			chooserDialog.setChooserListener(new ImagePickerCallback(this));
			chooserDialog.show();
		}

		@Override
		public final void onSendClicked() {
			// Text and emotion sends both use access$3000, then scroll so the new message is in
			// view.
			ChatActivity.access$3000(activity);
			activity.chatListView.scrollToBottom();
		}

		@Override
		public final void onSendEmotionClicked() {
			ChatActivity.access$3000(activity);
			activity.chatListView.scrollToBottom();
		}
	}
