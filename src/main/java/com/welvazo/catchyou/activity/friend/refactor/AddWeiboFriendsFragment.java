/*
 * Builds the Weibo side of the add-friends list. loadFriends checks the account credentials and,
 * when the check passes, asks ResultDispatcher for the bilateral friend list, handing it a
 * WeiboMatchHandler. That handler stores the friends in weiboUsers and calls sendInvite.
 * matchFriends then turns weiboUsers and the server's weibo-to-catchyou id map into FriendItem
 * rows. weiboUsers is the state the handler writes and matchFriends reads, so matchFriends yields
 * an empty list until the handler has stored a list.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.app.Activity;
import android.util.Log;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.weibo.WeiboSession;
import com.welvazo.friends.ResultDispatcher;
import com.welvazo.social.weibo.model.WeiboFriend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddWeiboFriendsFragment extends AbsAddSocialFriendsFragment {	
	
	public AddWeiboFriendsFragment(){
		// Passes 2 to the base class; WeiboMatchHandler passes the same 2 to sendInvite.
		super(2);
	}
	
	/**
	 * Called by WeiboMatchHandler on an auth error: sets result code 17 and closes the activity. A
	 * null activity is ignored.
	 */
	static void access$1100(Activity activity){
		if(activity != null){
			activity.setResult(17);
			activity.finish();
		}
	}
	
	/**
	 * Raw list of WeiboFriend written by WeiboMatchHandler; it is null until a fetch succeeds.
	 */
	List weiboUsers = null;
	
	/**
	 * Indexes weiboUsers by id so matchFriends can look users up and remove each one as it is
	 * placed. A later user with a duplicate id replaces the earlier one, and a null weiboUsers
	 * gives an empty map.
	 */
	private Map buildWeiboUserMap(){
		Map weiboUserMap = new HashMap();
		
		if(weiboUsers != null){
			for(WeiboFriend aUser : (List<WeiboFriend>)weiboUsers){
				weiboUserMap.put(aUser.getId(), aUser);
			}
		}
		
		return weiboUserMap;
	}

	/**
	 * Builds rows in three passes: entries whose catchyou id is in catchyouFriends (flag true), then
	 * the other matched entries (flag false), then leftover users with a null second field. Each
	 * added user is removed from the map, so no user appears twice.
	 */
	@Override
	final protected List matchFriends(Map matchedFriends, Set catchyouFriends) {
		List friendItems = new ArrayList();
		Map weiboUserMap = buildWeiboUserMap();
		
		if(matchedFriends != null && !matchedFriends.isEmpty()){
			// Pass one needs catchyouFriends; when it is null only the later passes run, so every
			// matched user gets flag false.
			if(catchyouFriends != null){
				for(String weiboId : (Set<String>)matchedFriends.keySet()){
	
					String catchyouId = (String) matchedFriends.get(weiboId);
					
					// Example: matched {w1→c1, w2→c2} and catchyouFriends {c1}. w1 becomes a true
					// row here, w2 becomes a false row in pass two, and other fetched users become
					// rows with a null second field.
					if(catchyouFriends.contains(catchyouId)){
						WeiboFriend weiboUser = (WeiboFriend) weiboUserMap.get(weiboId);
						
						if(weiboUser != null){
							FriendItem item = new FriendItem(weiboId, 
									catchyouId, 
									weiboUser.getAvatarUrl(),
									weiboUser.getName(),
									true);
							
							friendItems.add(item);
							// Removing the id keeps pass two from adding the same user again.
							weiboUserMap.remove(weiboId);
							continue;
						}else{
							Log.e("AddWeiboFriendsFragment",
									"onSocialFriendsMatched: fatal error, null weibo user");
						}
					}
				}
			}
			
			// add matched users
			for(String uid : (Set<String>)matchedFriends.keySet()){
				// Null for ids already placed or absent from weiboUsers, so those ids are skipped.
				WeiboFriend weiboUser = (WeiboFriend) weiboUserMap.get(uid);
				
				if(weiboUser != null){
					FriendItem item = new FriendItem(uid, 
							(String) matchedFriends.get(uid),
							weiboUser.getAvatarUrl(),
							weiboUser.getName(),
							false);
					
					friendItems.add(item);
					weiboUserMap.remove(uid);
				}
			}
		}
		
		// add unmatched users
		if(!weiboUserMap.isEmpty()){
			// Values come from a HashMap, so the leftover rows have no fixed order.
			for(WeiboFriend weiboUser : (Collection<WeiboFriend>)weiboUserMap.values()){
				FriendItem item = new FriendItem(weiboUser.getId(), 
						null,
						weiboUser.getAvatarUrl(),
						weiboUser.getName(),
						false);
				
				friendItems.add(item);
			}
		}
		
		return friendItems;
	}

	@Override
	protected final void loadFriends() {
		int checkCred = AccountManager.checkCredentials();
		
		// Only a positive check loads friends; zero or less shows the not-bound toast and sends no
		// invites.
		if(checkCred > 0){
			getActivity();
			// The reply arrives later at WeiboMatchHandler.handleMessage, not here.
			ResultDispatcher.fetchBilateral(
					WeiboSession.loadCredential(),
					new WeiboMatchHandler(this));
		}else{
			ToastUtils.showToast(R.string.msg_on_weibo_not_bound);
		}
	}

}
