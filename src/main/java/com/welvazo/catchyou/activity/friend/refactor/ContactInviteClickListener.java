/*
 * On click, asks the adapter's fragment to show the invite post for this contact, passing the
 * contact's name and phone number.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;

final class ContactInviteClickListener implements View.OnClickListener {
	final FriendListAdapter2 owner;
    private final FriendItem item;

	ContactInviteClickListener(FriendListAdapter2 owner, FriendItem item){
		this.owner=owner;
        this.item = item;
	}

    @Override
    public void onClick(View v) {
        owner.fragment.showInvitePost(item.name, item.phone);
    }

}
