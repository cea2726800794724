/*
 * Result filter for binding a Weibo account. On true it calls clickWeiboItem again, and it always
 * returns false.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.util.Log;

import com.welvazo.sdk.callback.Filter;

final class WeiboBindCallback implements Filter {
	final AddFriendsFragment fragment;
	
	WeiboBindCallback(AddFriendsFragment fragment2){
		this.fragment = fragment2;
	}
	
	@Override
	public final boolean accept(Object param) {
		// The param must be a Boolean; a null one would throw when unboxed below.
		Boolean result = (Boolean) param;
		Log.v("AddFriendsFragment", "bindWeibo: result " + result.booleanValue());
		
		if(result.booleanValue()){
			fragment.clickWeiboItem();
		}
		
		return false;
	}

}
