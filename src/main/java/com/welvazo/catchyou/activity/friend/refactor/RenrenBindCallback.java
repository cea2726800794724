/*
 * Result filter for binding a Renren account. On true it calls clickRenrenItem again, and it
 * always returns false.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.util.Log;

import com.welvazo.sdk.callback.Filter;

final class RenrenBindCallback implements Filter {
	final AddFriendsFragment fragment;
	
	RenrenBindCallback(AddFriendsFragment fragment2){
		this.fragment = fragment2;
	}
	
	@Override
	public final boolean accept(Object param) {
		// The param must be a Boolean; a null one would throw when unboxed below.
		Boolean result = (Boolean) param;
		Log.v("AddFriendsFragment", "bindRenren: result " + result.booleanValue());
		
		if(result.booleanValue()){
			fragment.clickRenrenItem();
		}
		
		return false;
	}

}
