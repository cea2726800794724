/*
 * Ends the hosting activity when the finish control is clicked. getActivity is only non-null while
 * the fragment is attached.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final AbsAddSocialFriendsFragment fragment;
	FinishClickListener(AbsAddSocialFriendsFragment fragment){
		this.fragment=fragment;
	}

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
