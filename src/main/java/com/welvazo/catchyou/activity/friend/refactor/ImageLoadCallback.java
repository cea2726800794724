/*
 * Passes a bitmap from a BitmapListener source on to the invite post fragment through setImage.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.graphics.Bitmap;

import com.welvazo.map.model.BitmapListener;

final class ImageLoadCallback implements BitmapListener {
	final InviteSocialPostFragment fragment;
	ImageLoadCallback(InviteSocialPostFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		fragment.setImage(bitmap);
	}
}
