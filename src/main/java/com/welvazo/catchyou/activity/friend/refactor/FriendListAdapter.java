/*
 * Adapter behind the search results list. FriendRequestCallback and SearchModeListener replace
 * users and call notifyDataSetChanged, and getView binds each User's display name and avatar into
 * a recycled row. Avatars come from the shared image loader, which either returns a bitmap at once
 * or later calls AvatarLoadCallback.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.User;

import java.util.List;

final class FriendListAdapter extends BaseAdapter {
	/**
	 * List of User; getCount and getItem treat null as an empty list.
	 */
	List users = null;
	private LayoutInflater inflater = null;
	final AddFriendsFragment fragment;

	FriendListAdapter(AddFriendsFragment fragment2, Context context){
		this.fragment = fragment2;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public final int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public final Object getItem(int position) {
		return users == null ? null : users.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder = null;

		// A new row gets a FriendViewHolder stored as its tag, and a recycled row reads it back,
		// so the view lookups run once per row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_item_simple_user, null);
			holder = new FriendViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}

		User user = (User) getItem(position);

		holder.nameView.setText(user.getDisplayName());

		String avatarUrl = user.getAvatarUrl();

		// A non-null return means the image was ready now; otherwise the default avatar shows
		// until the callback sets the loaded one.
		Bitmap bitmap = AppInfo.getImageLoader().load(avatarUrl, AddFriendsFragment.avatarOptions,
				new AvatarLoadCallback(this, convertView, holder.avatarView));

		if (bitmap != null) {
			holder.avatarView.setImageBitmap(bitmap);
		} else {
			holder.avatarView.setImageResource(R.drawable.avatar_round_default);
		}

		return convertView;
	}
}
