/*
 * Receives the result of the Weibo bilateral friend fetch. A positive what stores the friends on
 * the fragment and collects their ids. Otherwise, an auth error with a live activity closes the
 * screen through access$1100 and returns, and any other failure shows a toast. Except for that
 * early return, sendInvite runs with the collected ids and 2, which is an empty list on failure.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.weibo.WeiboErrors;
import com.welvazo.social.weibo.model.WeiboFriend;

import java.util.ArrayList;
import java.util.List;

final class WeiboMatchHandler extends Handler {
	final AddWeiboFriendsFragment fragment;

	WeiboMatchHandler(AddWeiboFriendsFragment fragment2){
		this.fragment = fragment2;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		List inviteeIdList = new ArrayList();
		
		if(msg.what > 0){
			// If msg.obj is not a List, the cast fails and is caught here: weiboUsers keeps its
			// old value and the empty id list is still sent.
			try{
				this.fragment.weiboUsers = (List) msg.obj;

				if(this.fragment.weiboUsers != null){
					for(WeiboFriend aUser : (List<WeiboFriend>)this.fragment.weiboUsers){
						inviteeIdList.add(aUser.getId());
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			// Only an auth error with a live activity returns early; if the activity is gone, the
			// toast still shows and invites are still sent.
			if(msg.obj != null && msg.obj instanceof com.weibo.sdk.android.l){
				if(WeiboErrors.isAuthError((com.weibo.sdk.android.l) msg.obj)){
					if(this.fragment.getActivity() != null){
						AddWeiboFriendsFragment.access$1100(this.fragment.getActivity());
						return;
					}
				}
			}
			
			Toast.makeText(AppInfo.getContext(), R.string.error_matching_weibo_friends, 
					Toast.LENGTH_SHORT).show();
		}
		
		this.fragment.sendInvite(inviteeIdList, 2);
	}
}
