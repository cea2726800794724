/*
 * Handles the Renren friend-list reply for AddRenrenFriendsFragment. On success it stores the
 * friends on the fragment and passes their uids to sendInvite with 4. An auth error shows an
 * expired-authorization message and finishes the screen through finishWithRenrenResult. Other
 * errors only log.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.util.Log;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.social.renren.api.RenrenCallback;
import com.welvazo.social.renren.api.RenrenResponse;
import com.welvazo.social.renren.error.ApiError;
import com.welvazo.social.renren.model.RenrenFriend;
import com.welvazo.social.renren.model.RenrenFriendsResult;

import java.util.ArrayList;
import java.util.List;

final class RenrenFriendsCallback extends RenrenCallback {
	final AddRenrenFriendsFragment fragment;
	
	RenrenFriendsCallback(AddRenrenFriendsFragment fragment2){
		this.fragment = fragment2;
	}

	@Override
	public final void onSuccess(RenrenResponse result) {
		RenrenFriendsResult friendList = (RenrenFriendsResult) result;
		// Stays null when the reply or its friend list is null, so sendInvite then receives null
		// rather than an empty list.
		List inviteIdList = null;
		
		if(friendList != null){
			this.fragment.renrenUsers = friendList.getFriends();
			
			if(this.fragment.renrenUsers != null){
				inviteIdList = new ArrayList();
				
				for(RenrenFriend aUser : (List<RenrenFriend>)this.fragment.renrenUsers){
					inviteIdList.add(aUser.uid);
				}
			}
		}
		
		this.fragment.sendInvite(inviteIdList, 4);
	}

	@Override
	public final void onError(ApiError error) {
		Log.e("AddRenrenFriendsFragment", "onPrepareData: onRenrenError");
		
		// A null error or a non-auth error only logs; no error path calls sendInvite.
		if(error != null && error.isAuthError()){
			this.fragment.getLoadingFragment().showLoading(
					this.fragment.getFragmentManager(),
					AppInfo.getString(R.string.msg_on_renren_authorization_expired),
					false);
			
			AddRenrenFriendsFragment.finishWithRenrenResult(this.fragment.getActivity());
		}
	}

	@Override
	public final void onException(Throwable e) {
		Log.e("AddRenrenFriendsFragment", "onPrepareData: onFault");
	}

}
