/*
 * Holds the avatar and name views of one search row, so FriendListAdapter can rebind a recycled
 * row without looking them up again.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.catchyou.R;

final class FriendViewHolder {
	ImageView avatarView = null;
	TextView nameView = null;
	final FriendListAdapter adapter;

	FriendViewHolder(FriendListAdapter friendListAdapter, View view) {
		this.adapter = friendListAdapter;
		avatarView = (ImageView) view.findViewById(R.id.imageViewAvatar);
		nameView = (TextView) view.findViewById(R.id.textViewName);
	}
}
