/*
 * Image loader callback for a chat row's picture, holding the row as primary view and the image
 * view as tagged view. While a received image loads it shows the load progress. On completion it
 * sets the bitmap and hides the progress indicator.
 */
package com.welvazo.catchyou.activity.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.catchyou.activity.message.view.ChatListItemView;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.graphics.image.LoadRequest;
import com.welvazo.graphics.image.ViewImageListener;
import com.welvazo.view.MotionMath;

final class ImageLoadCallback extends ViewImageListener {

	final ChatListAdapter adapter;
	
	private final Message2 message;
	
	ImageLoadCallback(ChatListAdapter adapter, View pv, View tv, Message2 message) {
		super(pv, tv);
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onBitmapReady(LoadRequest info) {
		if (info == null) {
			return;
		}
		final ChatListItemView itemView = (ChatListItemView) getPrimaryView();
		
		// Only received images show download progress here; sent rows get upload progress from the
		// adapter.
		if (itemView != null && ! message.isSenderKnown()) {
			itemView.setProgress(info.getProgress());
		}
	}

	@Override
	public final void onFinish(ProgressInfo info) {
		LoadRequest request = (LoadRequest) info;
		if (request == null || request.getBitmap() == null) {
			return;
		}
		
		final ImageView iv = (ImageView) getTaggedView();
		if (iv != null) {
			MotionMath.setBitmap(iv, request.getBitmap());
			final ChatListItemView itemView = (ChatListItemView) getPrimaryView();
			// While the message status is 4 the adapter draws upload progress on this row, so the
			// indicator is left visible.
			if (itemView != null && 4 != message.messageStatus) {
				itemView.hideProgress();
			}
		}
	}

}
