/*
 * Updates a message row when its web request finishes: success hides primaryView and reports the
 * message id to the adapter as sent, while failure shows primaryView and secondaryView and hides
 * tertiaryView.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;

import com.welvazo.catchyou.model.Message2;
import com.welvazo.sdk.http.WebImageListener;

final class VoiceSendStatusCallback implements WebImageListener {
	final ChatListAdapter adapter;
	private final View primaryView;
	private final Message2 message;
	private final View secondaryView;
	private final View tertiaryView;

	VoiceSendStatusCallback(ChatListAdapter chatListAdapter, View primaryView, Message2 message, View secondaryView, View tertiaryView) {
		this.adapter = chatListAdapter;
		this.primaryView = primaryView;
		this.message = message;
		this.secondaryView = secondaryView;
		this.tertiaryView = tertiaryView;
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
			// Visibility 4 is View.INVISIBLE, so the hidden view keeps its space in the row.
			this.primaryView.setVisibility(4);
			adapter.onMessageSent(this.message.messageId);
			return;
		}
		// The adapter's onMessageSent runs only on success; failure only changes the three views.
		this.primaryView.setVisibility(0);
		this.secondaryView.setVisibility(0);
		this.tertiaryView.setVisibility(4);
	}
}
