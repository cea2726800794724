/*
 * Receives the outcome of an avatar image load and puts the loaded bitmap on the tagged image view
 * through MotionMath.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;
import android.widget.ImageView;

import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.graphics.image.LoadRequest;
import com.welvazo.graphics.image.ViewImageListener;
import com.welvazo.view.MotionMath;

final class AvatarLoadCallback2 extends ViewImageListener {
	final FriendListAdapter2 owner;
	AvatarLoadCallback2(FriendListAdapter2 owner,View rootView,View taggedView) {
		super(rootView,taggedView);
        this.owner=owner;
	}

	@Override
	public void onFinish(ProgressInfo progress) {
	    LoadRequest bitmapRequest = (LoadRequest) progress;
        // A null request or a missing bitmap does nothing. The view keeps the image the adapter
        // set earlier, such as the default round avatar.
        if(bitmapRequest != null && bitmapRequest.getBitmap() != null) {
            ImageView imageView = (ImageView) getTaggedView();
            // The tagged view is the avatar ImageView passed in by the adapter; it is checked for
            // null before use.
            if(imageView != null) {
                MotionMath.setBitmap(imageView, bitmapRequest.getBitmap());
            }
        }
	}

}
