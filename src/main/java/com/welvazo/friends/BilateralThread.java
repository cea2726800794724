/*
 * Runs the bilateral friends fetch off the calling thread and reports through the handler: the
 * merged list as a result message, or any thrown exception as an error message.
 */
package com.welvazo.friends;

import android.os.Handler;

import java.util.ArrayList;

final class BilateralThread extends Thread {
	
	private final long uid;
	private final Handler handler;
	final FriendListApi api;
	
	BilateralThread(FriendListApi api, long uid, Handler handler) {
		this.api = api;
		this.uid = uid;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		try {
			ArrayList friends = this.api.fetchFriends(uid,
					"https://api.weibo.com/2/friendships/friends/bilateral.json", "GET");
			ResultDispatcher.postResult(handler, friends);
		} catch (Exception e) {
			ResultDispatcher.postError(handler, e);
		}
	}
}
