/*
 * Opens the profile for a tapped row that is a FriendItem with a user id. Header rows and people
 * without an account do nothing.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.util.Navigator;

final class FriendItemClickListener2 implements AdapterView.OnItemClickListener {
	final AbsAddSocialFriendsFragment fragment;
	FriendItemClickListener2(AbsAddSocialFriendsFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    // Looks the row up by id rather than position. The adapter's getItemId returns the
	    // position, and an out-of-range id makes getFriendItem return null.
	    FriendListItem item = fragment.adapter.getFriendItem((int) id);
	    if(item != null && item instanceof FriendItem) {
	        FriendItem friendItem = (FriendItem) item;
	        if(friendItem.userId != null) {
	            Navigator.openProfileWithMatch(fragment.getActivity(), friendItem.userId,
	                    fragment.socialType, friendItem.name);
	        }
	    }
	}
}
