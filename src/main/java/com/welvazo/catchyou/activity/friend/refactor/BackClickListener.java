/*
 * Finishes the hosting activity on click, so the back control closes the whole screen rather than
 * only this fragment.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final AddFriendsFragment fragment;
	BackClickListener(AddFriendsFragment fragment){
		this.fragment=fragment;
	}

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
