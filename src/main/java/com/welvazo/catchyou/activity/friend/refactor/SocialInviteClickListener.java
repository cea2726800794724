/*
 * On click, asks the fragment to show the invite post for a person without an account, passing the
 * item's name and channel.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;

final class SocialInviteClickListener implements View.OnClickListener {
	final FriendListAdapter2 owner;
	private final FriendItem item;

    SocialInviteClickListener(FriendListAdapter2 owner, FriendItem item){
		this.owner=owner;
        this.item = item;
	}

    @Override
    public void onClick(View v) {
        owner.fragment.showInvitePost(item.name, item.channel);
    }

}
