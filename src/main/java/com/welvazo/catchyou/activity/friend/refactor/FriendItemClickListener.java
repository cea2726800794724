/*
 * Opens a user's profile when a row of the fragment's search list is tapped, reading the User from
 * searchAdapter.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.Navigator;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final AddFriendsFragment fragment;
	
	FriendItemClickListener(AddFriendsFragment fragment2){
		fragment = fragment2;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row id is used as the index; FriendListAdapter.getItemId returns the position, so
		// both agree for that adapter.
		User user = (User) this.fragment.searchAdapter.getItem((int) id);
		
		// Without a user id no profile opens; only an error is logged.
		if(user != null && user.userId != null){
			Navigator.openProfileById(this.fragment.getActivity(), 
					user.userId);
		}else{
			Log.e("AddFriendsFragment", "onItemClick: fatal error, null user id");
		}
	}
}
