/*
 * Weibo invite post: sendPost hands the text and the saved image path to
 * ResultDispatcher.sendStatus with the stored credential. CallbackHandler then reports back to the
 * caller's callback.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import com.welvazo.weibo.WeiboSession;
import com.welvazo.friends.ResultDispatcher;

import java.io.File;

public class InviteWeiboFriendFragment extends InviteSocialPostFragment {

	@Override
	final protected void sendPost(String contents, File file, PostResultCallback callback) {
		// file is non-null here, because the base submitPost only calls sendPost once imageFile is
		// set.
		ResultDispatcher.sendStatus(
				WeiboSession.loadCredential(), 
				contents, 
				file.getAbsolutePath(), 
				new CallbackHandler(this, callback));
	}

}
