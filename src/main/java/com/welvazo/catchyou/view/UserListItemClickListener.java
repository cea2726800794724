/*
 * Turns a click on a user list row into a call on the given Filter with that row's user info. The
 * user info comes from the FriendViewHolder stored as the row view's tag. A row without such a tag
 * shows the invalid user toast, and with a null filter a valid click does nothing.
 */
package com.welvazo.catchyou.view;

import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.ToastUtils;

final class UserListItemClickListener implements AdapterView.OnItemClickListener {
	final UserListView view;
	private final Filter listener;

	UserListItemClickListener(UserListView view, Filter listener) {
		this.view = view;
		this.listener = listener;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The parameter named view shadows the field, so this reads the clicked row, not the
		// UserListView.
		Object object = view.getTag();
		if (object != null && object instanceof FriendViewHolder) {
			FriendViewHolder viewHolder = (FriendViewHolder) object;
			if (listener != null) {
				listener.accept(viewHolder.userInfo);
				return;
			}
		} else {
			ToastUtils.showToast(R.string.invalid_user);
		}
	}
}
