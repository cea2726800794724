package com.welvazo.catchyou.activity.friend.refactor;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.api.match.MatchMapTask;

final class FetchResultRunnable implements Runnable {
	final ResponseHandler owner;
	private final MatchMapTask result;
	FetchResultRunnable(ResponseHandler owner,MatchMapTask result){
		this.owner=owner;
		this.result=result;
	}

	@Override
	public void run() {
		// The friend id set loads on this background thread; list updates touch views and go to
		// the main thread.
		AbsAddSocialFriendsFragment.ensureFriendSet(owner.fragment);
		AppInfo.runOnMainThread(new UpdateFriendListRunnable(this,result));
	}
}
