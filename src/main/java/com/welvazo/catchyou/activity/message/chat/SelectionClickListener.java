/*
 * Click handler for a chat row whose tag must be a Message2; it checks whether that message's id
 * is already in the adapter's selectedMessageIds.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.app.Activity;
import android.view.View;

import com.welvazo.catchyou.model.Message2;

final class SelectionClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	private final Object tag;

	SelectionClickListener(ChatListAdapter chatListAdapter, Object tag) {
		this.adapter = chatListAdapter;
		this.tag = tag;
	}

	@Override
	public void onClick(View view) {
		if (!adapter.selectedMessageIds.contains(((Message2) this.tag).messageId)) {
			Activity activity = adapter.activity;
		}
	}
}
