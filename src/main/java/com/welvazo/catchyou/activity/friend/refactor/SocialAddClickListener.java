/*
 * On click, opens the profile of a social friend who has a user id but is not added yet, using the
 * item's id and name and the fragment's social type.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

final class SocialAddClickListener implements View.OnClickListener {
	final FriendListAdapter2 owner;
	private final FriendItem item;
	SocialAddClickListener(FriendListAdapter2 owner, FriendItem item){
		this.owner=owner;
        this.item = item;
	}

	@Override
	public void onClick(View arg0) {
        Navigator.openProfileWithMatch(owner.fragment.getActivity(), item.userId,
                        owner.fragment.socialType, item.name);
    }
}
