/*
 * Web image listener keyed by a string that acts only on the final result: it always calls the
 * adapter's access$2000 with the key, also calls access$2200 on failure, and then redraws the
 * list.
 */
package com.welvazo.catchyou.activity.message.chat;

import com.welvazo.sdk.http.WebImageListener;

final class ConversationUpdateCallback implements WebImageListener {
	final ChatListAdapter adapter;
	private final String key;

	ConversationUpdateCallback(ChatListAdapter chatListAdapter, String key) {
		this.adapter = chatListAdapter;
		this.key = key;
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
		ChatListAdapter.access$2000(adapter, this.key);
		if (!success)
			ChatListAdapter.access$2200(adapter, this.key);
		// The redraw runs on success and on failure alike.
		adapter.notifyDataSetChanged();
	}
}
