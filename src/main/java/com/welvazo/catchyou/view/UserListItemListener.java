/*
 * A Filter that refreshes a FriendViewHolder from its user info and returns false. Any other
 * object type causes a ClassCastException.
 */
package com.welvazo.catchyou.view;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.sdk.callback.Filter;

final class UserListItemListener implements Filter {
	final UserListView view;

	UserListItemListener(UserListView view) {
		this.view = view;
	}

	public final boolean accept(Object object) {
		FriendViewHolder friendViewHolder;
		friendViewHolder = (FriendViewHolder) object;
		friendViewHolder.updateFromUserInfo();
		return false;
	}
}
