/*
 * Sort key for friends who have a user id but are not added yet: each FriendItem's name.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import com.welvazo.util.KeyExtractor;

final class InvitableFriendsSortKey implements KeyExtractor {
	final UpdateFriendListRunnable owner;
	InvitableFriendsSortKey(UpdateFriendListRunnable owner){
		this.owner=owner;
	}

	@Override
	public String extractKey(Object o) {
		return ((FriendItem) o).name;
	}
}
