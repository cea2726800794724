/*
 * Work posted through runOnMap: it adds the user to the map layout, then focuses on that user.
 * AnimationFinishCallback is passed so that focusUser's state callback requests the snapshot.
 */
package com.welvazo.catchyou.fragment;

import com.welvazo.catchyou.model.User;
import com.welvazo.map.model.BitmapListener;

final class PendingSnapshotTask implements Runnable {
	final UserLocationHelper helper;
	private final User user;
	private final BitmapListener listener;

	PendingSnapshotTask(UserLocationHelper helper, User user, BitmapListener listener) {
		this.helper = helper;
		this.user = user;
		this.listener = listener;
	}

	@Override
	public void run() {
		helper.layout.addUser(user);
		helper.layout.focusUser(user, new AnimationFinishCallback(helper, listener));
	}
}
