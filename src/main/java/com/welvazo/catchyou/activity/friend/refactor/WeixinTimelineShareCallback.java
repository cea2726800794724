/*
 * Shares the app's share link as a webpage through WeChatShare once the preview bitmap is ready.
 * It then dismisses the loading dialog and shows a toast if the share call returned false.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.map.model.BitmapListener;
import com.welvazo.wechat.WeChatShare;

final class WeixinTimelineShareCallback implements BitmapListener {
	final AddFriendsFragment fragment;
	
	WeixinTimelineShareCallback(AddFriendsFragment fragment2){
		this.fragment = fragment2;
	}

	@Override
	public final void onBitmapReady(Bitmap bitmap) {
		// Differs from WeixinSessionShareCallback only in the final true; the dialog is dismissed
		// whether or not the share succeeds.
		boolean shared = WeChatShare.shareWebpage(AppInfo.getContext(), 
				AddFriendsFragment.getShareLink(), 
				bitmap, 
				AppInfo.getString(R.string.app_slogan), 
				AddFriendsFragment.shareText(), 
				true);
		
		this.fragment.getLoadingFragment().dismiss();

		if(!shared){
			Toast.makeText(AppInfo.getContext(), 
					R.string.post_weixin_failure, 
					Toast.LENGTH_SHORT).show();
		}
	}
}
