/*
 * Turns a message posted to this handler into a PostResultCallback call: a positive what reports
 * success, and zero or a negative value reports failure.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
	final InviteWeiboFriendFragment fragment;
	private final PostResultCallback callback;
	CallbackHandler(InviteWeiboFriendFragment fragment,PostResultCallback callback){
		this.fragment=fragment;
		this.callback=callback;
	}

    @Override
    public void handleMessage(Message msg) {
        if(msg.what > 0) {
            // A null callback makes either outcome a no-op.
            if(callback != null) {
                callback.onSuccess();
            }
        } else {
            if(callback != null) {
                // Failure always carries an empty message.
                callback.onFailure("");
            }
        }
    }
}
