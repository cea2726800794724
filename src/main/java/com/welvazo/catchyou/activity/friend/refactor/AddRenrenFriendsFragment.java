/*
 * Renren source for the social friends screen (type 4). loadFriends asks RenrenApi for the friend
 * list when checkBindInfo() is positive, and matchFriends combines those users with the match
 * results into list items.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.app.Activity;
import android.util.Log;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.social.renren.RenrenApi;
import com.welvazo.social.renren.model.RenrenFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddRenrenFriendsFragment extends AbsAddSocialFriendsFragment
{	
	/**
	 * Renren friends read by buildUserMap; null gives an empty map.
	 */
	List renrenUsers = null;
	
	public AddRenrenFriendsFragment()
	{
		super(4);
	}
	
	/**
	 * Result code 34 makes AddFriendsFragment.onActivityResult start Renren binding; a null
	 * activity is ignored.
	 */
	static void finishWithRenrenResult(Activity activity)
	{
		if (activity != null)
		{
			activity.setResult(34);
			activity.finish();
		}
	}
	
	/**
	 * Indexes the users by uid; for a repeated uid, the later user wins.
	 */
	private Map buildUserMap()
	{
		Map userMap = new HashMap();
		
		if (renrenUsers != null)
		{
			for (Iterator iterator = renrenUsers.iterator(); iterator.hasNext();)
			{
				RenrenFriend user = (RenrenFriend) iterator.next();
				
				userMap.put(user.uid, user);
			}
		}
		
		return userMap;
	}
	
	@Override
	protected final List matchFriends(Map allContacts, Set allInvited)
	{
		List matchedFriends = new ArrayList();
		
		Map remainingUsers = buildUserMap();
		
		if (allContacts != null && !allContacts.isEmpty())
		{
			if (allInvited != null)
			{
				for (Iterator iterator = allContacts.keySet().iterator(); iterator.hasNext();)
				{
					String uid = (String) iterator.next();
					String catchyouId = (String) allContacts.get(uid);
					
					if (allInvited.contains(catchyouId))
					{
						// A matched uid with no loaded user is logged here and also skipped by the
						// next pass.
						RenrenFriend user = (RenrenFriend) remainingUsers.get(uid);
						
						if (user != null)
						{
							matchedFriends.add(new FriendItem(uid, catchyouId, user.avatarUrl, user.name, true));
							remainingUsers.remove(uid);
						}
						else 
							Log.e("AddRenrenFriendsFragment", "onSocialFriendsMatched: fatal error, null renren user");
					}
				}
			}
			
			for (Iterator iterator = allContacts.keySet().iterator(); iterator.hasNext();)
			{
				String uid = (String) iterator.next();
				
				RenrenFriend user = (RenrenFriend) remainingUsers.get(uid);
				
				if (user != null)
				{
					matchedFriends.add(new FriendItem(uid, (String) allContacts.get(uid), user.avatarUrl, user.name, false));
					remainingUsers.remove(uid);
				}
			}
		}
		
		if (!remainingUsers.isEmpty())
		{
			for (Iterator iterator = remainingUsers.values().iterator(); iterator.hasNext();)
			{
				RenrenFriend user = (RenrenFriend) iterator.next();
				
				matchedFriends.add(new FriendItem(user.uid, null, user.avatarUrl, user.name, false));
			}
		}
		
		return matchedFriends;
	}
	
	@Override
	protected final void loadFriends()
	{
		// Same check as the Renren row in AddFriendsFragment; when it fails, only a toast is
		// shown.
		if (AccountManager.checkBindInfo() > 0)
			RenrenApi.instance.loadFriends(new RenrenFriendsCallback(this));
		else 
			ToastUtils.showToast(R.string.msg_on_renren_not_bound);
	}
}
