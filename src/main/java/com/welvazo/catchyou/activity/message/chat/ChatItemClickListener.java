/*
 * Click handler for chat list rows that opens a profile chosen by the row type: the signed-in
 * account's own profile, the sender of a Message2 tag, or the user of a Notice tag.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.Navigator;

final class ChatItemClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	private final Object tag;
	private final int type;

	ChatItemClickListener(ChatListAdapter chatListAdapter, int type, Object tag) {
		this.adapter = chatListAdapter;
		this.type = type;
		this.tag = tag;
	}

	@Override
	public void onClick(View view) {
		// The tag must match the type: types 3 to 5 need a Message2 and types 6 and 7 a Notice, or
		// the cast throws ClassCastException. Types 8 to 10 and any unlisted value do nothing.
		switch (this.type) {
		case 8:
		case 9:
		case 10:
		default:
			return;
		case 0:
		case 1:
		case 2:
		case 11:
			Navigator.openProfileById(adapter.activity,
					AccountManager.getUserId());
			return;
		case 3:
		case 4:
		case 5:
			Navigator.openProfileById(adapter.activity,
					((Message2) this.tag).userId);
			return;
		case 6:
		case 7:
			Navigator.openProfileById(adapter.activity, ((Notice) this.tag).userId);
			return;
		}
	}
}
