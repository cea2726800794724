/*
 * Receives the outcome of a friend-request API call made from TestAPIActivity between the two ids
 * given at construction. onSuccess calls Logger.logMarker, while onApiError and onFailure both
 * call Logger.logDelayMarker, so an SDK error and a thrown failure are handled alike.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.Logger;

final class FriendRequestCallback extends ApiCallback {
	
	final TestAPIActivity activity;
	private final long fromId;
	private final Long toId;

	FriendRequestCallback(TestAPIActivity theActivity, long theFromId, Long theToId) {
		activity = theActivity;
		fromId = theFromId;
		toId = theToId;
	}

	@Override
	public final void onApiError(SdkException error) {
		String info = "发送好友申请失败:" + (fromId >>> 16) + "->" + (toId >>> 16);
		Logger.logDelayMarker();
	}

	@Override
	public final void onSuccess(ResultCallback csMsg) {
		String info = "发送好友申请成功:" +(fromId >>> 16) + "->" + (toId >>> 16);
		Logger.logMarker();		
	}

	@Override
	public final void onFailure(Throwable throwable) {
		String info = "发送好友申请失败:" +(fromId >>> 16) + "->" + (toId >>> 16);
		Logger.logDelayMarker();
	}
}
