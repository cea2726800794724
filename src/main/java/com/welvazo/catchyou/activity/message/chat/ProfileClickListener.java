/*
 * Click handler that opens the profile of the user named by a Notice tag; the tag must be a Notice
 * or the cast throws ClassCastException.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;

import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.Navigator;

final class ProfileClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	private final Object tag;

	ProfileClickListener(ChatListAdapter chatListAdapter, Object tag) {
		this.adapter = chatListAdapter;
		this.tag = tag;
	}

	@Override
	public void onClick(View view) {
		Navigator.openProfileById(adapter.activity,
				((Notice) this.tag).userId);
	}
}
