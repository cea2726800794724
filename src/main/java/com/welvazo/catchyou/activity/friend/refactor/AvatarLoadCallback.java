/*
 * Image-load listener that FriendListAdapter attaches to each avatar request. When a load finishes
 * with a bitmap, it puts the bitmap on the view from getTaggedView through MotionMath.setBitmap.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;
import android.widget.ImageView;

import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.graphics.image.LoadRequest;
import com.welvazo.graphics.image.ViewImageListener;
import com.welvazo.view.MotionMath;

final class AvatarLoadCallback extends ViewImageListener {
	final FriendListAdapter adapter;
	
	AvatarLoadCallback(FriendListAdapter adapter, View container, View rollbackView){
		super(container, rollbackView);
		this.adapter = adapter;
	}

	@Override
	public final void onFinish(ProgressInfo progressInfo) {
		LoadRequest request = (LoadRequest) progressInfo;
		
		// A null request or bitmap leaves the view as getView set it, for example with the default
		// avatar.
		if(request != null && request.getBitmap() != null){
			ImageView view = (ImageView) getTaggedView();
			
			if(view != null){
				MotionMath.setBitmap(view, request.getBitmap());
			}
		}
	}

}
