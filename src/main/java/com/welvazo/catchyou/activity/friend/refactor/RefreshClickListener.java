/*
 * Click listener that tells its AbsAddSocialFriendsFragment to hide the invite post.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final AbsAddSocialFriendsFragment fragment;
	
	RefreshClickListener(AbsAddSocialFriendsFragment fragment2){
		this.fragment = fragment2;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.hideInvitePost();
	}	
}
