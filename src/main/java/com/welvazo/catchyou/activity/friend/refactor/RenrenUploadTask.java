/*
 * Background step of a Renren post: it uploads the file and text, then posts the raw response to
 * the main thread as a RenrenPostResultTask, so the callback runs there.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import com.welvazo.app.AppInfo;
import com.welvazo.social.renren.RenrenApi;

import java.io.File;

final class RenrenUploadTask implements Runnable {
	private final File file;
	private final PostResultCallback callback;
	private final String text;
	final InviteRenrenFriendFragment fragment;

	RenrenUploadTask(InviteRenrenFriendFragment fragment2, File file2, String contents,
			PostResultCallback callback2) {
		this.fragment = fragment2;
		file = file2;
		text = contents;
		callback = callback2;
	}

	@Override
	public final void run() {
		String result = RenrenApi.uploadPhoto(this.file, this.text);
		AppInfo.runOnMainThread(new RenrenPostResultTask(this, result, this.callback));
	}
}
