/*
 * Runs the paged friend-id fetch on its own thread and posts the collected id list to the handler
 * as a result, or any exception, including WeiboApiException, as an error.
 */
package com.welvazo.friends;

import android.os.Handler;

import java.util.ArrayList;

final class FriendIdsThread extends Thread {
	
	final FriendListApi api;
	private final long uid;
	private final Handler handler;
	
	FriendIdsThread(FriendListApi api, long uid, Handler handler) {
		this.api = api;
		this.uid = uid;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		try {
			ArrayList ids = this.api.fetchFriendIds(uid,
					"https://api.weibo.com/2/friendships/friends/ids.json", "GET");
			ResultDispatcher.postResult(handler, ids);
		} catch (Exception e) {
			ResultDispatcher.postError(handler, e);
		}
	}
}
