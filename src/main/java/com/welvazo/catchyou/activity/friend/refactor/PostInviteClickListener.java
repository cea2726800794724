/*
 * Submits the fragment's invite post on click and does nothing when no post fragment exists. For
 * social types other than 1 it first shows a loading dialog, which PostResultListener dismisses
 * under the same condition.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;

final class PostInviteClickListener implements View.OnClickListener {
	final AbsAddSocialFriendsFragment fragment;
	PostInviteClickListener(AbsAddSocialFriendsFragment fragment){
		this.fragment=fragment;
	}

    @Override
    public void onClick(View v) {
        if(fragment.postFragment != null) {
            if (fragment.socialType != 1) {
                fragment.getLoadingFragment().showLoading(fragment.getFragmentManager(),
                        AppInfo.getString(R.string.posting_invite), true);
            }
            fragment.postFragment.submitPost(new PostResultListener(this));
        }
    }

}
