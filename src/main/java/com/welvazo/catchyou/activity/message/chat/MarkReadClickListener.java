/*
 * Click handler that sets a notice's action to 0, saves it through ChatDao and redraws the list.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;

import org.json.JSONException;

import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Notice;

final class MarkReadClickListener implements View.OnClickListener {

	final ChatListAdapter adapter;
	private final Notice item;

	MarkReadClickListener(ChatListAdapter chatListAdapter, Notice notice) {
		this.adapter = chatListAdapter;
		this.item = notice;
	}

	@Override
	public void onClick(View view) {
		this.item.setAction(Integer.valueOf(0));
		try {
			// A JSONException from the save is only printed; the list still redraws from the
			// changed in-memory notice, so the screen may show a value that was not stored.
			ChatDao.saveNotice(this.item, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.adapter.notifyDataSetChanged();
	}
}
