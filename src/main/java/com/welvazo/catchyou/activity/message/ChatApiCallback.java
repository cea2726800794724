/*
 * Handles the result of an SDK API call made from the chat screen: success reloads the chat data
 * through reloadDataOnNewNoticeAvailable, while an API error and a transport failure both show the
 * same msg_fail_notice_unread_permission message and log the exception.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class ChatApiCallback extends ApiCallback {
	final ChatActivity activity;

	ChatApiCallback(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public final void onApiError(SdkException exception) {
		// The message is shown with the activity field of ChatActivity as its context; only the
		// log text differs between the two failure paths.
		ErrorMessenger
				.showError(activity.activity,
						R.string.msg_fail_notice_unread_permission,
						exception);
		Log.e("ChatActivity", "onAPIError: ", exception);
	}

	@Override
	public final void onFailure(Throwable throwable) {
		ErrorMessenger
				.showError(activity.activity,
						R.string.msg_fail_notice_unread_permission,
						throwable);
		Log.e("ChatActivity", "onFault: ", throwable);
	}

	@Override
	public final void onSuccess(ResultCallback result) {
		activity.reloadDataOnNewNoticeAvailable();
	}
}
