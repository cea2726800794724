/*
 * Each check puts the activity's avatarBitmap into imageView2, reached through the owning
 * listener, and returns false.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.callback.Condition;

final class ImageRestoreCallback implements Condition {

	final ImageClearClickListener owner;

	ImageRestoreCallback(ImageClearClickListener theListener) {
		owner = theListener;
	}

	@Override
	public final boolean check() {
		owner.activity.imageView2.setImageBitmap(owner.activity.avatarBitmap);
		return false;
	}
}
