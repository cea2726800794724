/*
 * Handles the end of an invite post. Success hides the invite post and toasts a success string;
 * failure toasts the given message and leaves the post open. The loading dialog is dismissed only
 * when socialType is not 1, which is when PostInviteClickListener showed it.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.widget.Toast;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;

final class PostResultListener implements PostResultCallback {
	final PostInviteClickListener owner;
	PostResultListener(PostInviteClickListener owner){
		this.owner=owner;
	}

	@Override
	public void onSuccess() {
		if(owner.fragment.socialType!=1)
		owner.fragment.getLoadingFragment().dismiss();
		owner.fragment.hideInvitePost();

		Toast.makeText(owner.fragment.getActivity(),
		        AppInfo.getString(R.string.post_success), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onFailure(String errorMessage) {
		if(owner.fragment.socialType!=1)
		owner.fragment.getLoadingFragment().dismiss();
		Toast.makeText(owner.fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
	}

}
