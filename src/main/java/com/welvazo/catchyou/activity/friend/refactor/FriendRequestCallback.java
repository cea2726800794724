/*
 * Receives the reply to a user search for one keyword and puts the returned relations into the
 * fragment's search adapter. Each outcome first checks that the fragment's lastKeyword still
 * equals this callback's keyword, so replies to older searches are dropped. A current reply,
 * whether success or failure, then clears lastKeyword through AddFriendsFragment.clearLastKeyword.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import com.welvazo.catchyou.api.profile.RelationListTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class FriendRequestCallback extends ApiCallback {
	final AddFriendsFragment fragment;
	/**
	 * Holds the search keyword; null makes every reply count as out of date.
	 */
	private String userId = null;

	FriendRequestCallback(AddFriendsFragment fragment2, String userId){
		this.fragment = fragment2;
		this.userId = userId;
	}
	
	/**
	 * Callback request is out of date
	 * 
	 * @return result
	 */
	private boolean isOutdated(){
		return this.userId == null || !this.userId.equals(this.fragment.lastKeyword);
	}
	
	@Override
	public final void onApiError(SdkException ex) {
		if(this.isOutdated()){
			return;
		}
		
		AddFriendsFragment.clearLastKeyword(this.fragment);
	}
	
	@Override
	public final void onSuccess(ResultCallback result) {
		final RelationListTask task = (RelationListTask) result;
		
		// Example: searching "a" then "ab" leaves lastKeyword "ab", so the reply for "a" returns
		// here without touching the list.
		if(this.isOutdated()){
			return;
		}
		
		this.fragment.searchAdapter.users = task.relations;
		this.fragment.searchAdapter.notifyDataSetChanged();
		AddFriendsFragment.clearLastKeyword(this.fragment);
	}

	@Override
	public final void onFailure(Throwable throwable) {
		if(this.isOutdated()){
			return;
		}
		
		AddFriendsFragment.clearLastKeyword(this.fragment);
	}
	
}
