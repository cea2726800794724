/*
 * Updates one message row when its web request finishes: success hides the progress view and
 * reports the message id to the adapter as sent, while failure shows the progress and
 * sendAudioView2 views and hides sendingView2.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;

import com.welvazo.catchyou.model.Message2;
import com.welvazo.sdk.http.WebImageListener;

final class ImageSendStatusCallback implements WebImageListener {
	final ChatListAdapter adapter;
	private final View progressBar;
	private final Message2 message;
	private final View sendAudioView2;
	private final View sendingView2;

	ImageSendStatusCallback(ChatListAdapter chatListAdapter, View progressBar, Message2 message, View sendAudioView, View sendingView) {
		this.adapter = chatListAdapter;
		this.progressBar = progressBar;
		this.message = message;
		this.sendAudioView2 = sendAudioView;
		this.sendingView2 = sendingView;
	}

	@Override
	public void onFailure(String error) {
	}

	@Override
	public void onProgress(int current, int total) {
	}

	@Override
	public void onResult(boolean success, String first,
			String second, Object data, boolean flag) {
		if (success) {
			// Visibility 4 is View.INVISIBLE, so the view keeps its space and the row layout does
			// not shift.
			this.progressBar.setVisibility(4);
			adapter.onMessageSent(this.message.messageId);
			return;
		}
		// On failure only the views change, and the adapter's onMessageSent is not called.
		this.progressBar.setVisibility(0);
		this.sendAudioView2.setVisibility(0);
		this.sendingView2.setVisibility(4);
	}
}
