/*
 * Click handler that asks PermissionHelper for a permission for a notice's user, passing the
 * locally stored user, the notice's permission id and a loading indicator. ResendResultCallback
 * receives the outcome together with that same indicator, so it can hide it.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;

import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.dialog.PermissionHelper;
import com.welvazo.uisdk.dialog.LoadingIndicator;

final class ResendClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	private final Notice item;

	ResendClickListener(ChatListAdapter chatListAdapter, Notice notice) {
		this.adapter = chatListAdapter;
		this.item = notice;
	}

	@Override
	public void onClick(View view) {
		User user = UserDao.getUser(this.item.userId);
		// The indicator is built from the adapter's context, while the request itself uses the
		// adapter's activity.
		LoadingIndicator loadingIndicator = new LoadingIndicator(adapter.context);
		PermissionHelper.requestPermission(adapter.activity, this.item.userId,
				user, new ResendResultCallback(this,
						loadingIndicator, this.item), loadingIndicator,
				this.item.getPermissionId());
	}
}
