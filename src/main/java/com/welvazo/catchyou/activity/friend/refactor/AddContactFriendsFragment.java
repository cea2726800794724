/*
 * Contact-book source for the social friends screen (type 1). loadFriends reads contacts in the
 * background when getAccountState() is positive, and matchFriends turns the match results and the
 * name-keyed contacts into list items.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.util.Log;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.contacts.Contact;
import com.welvazo.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddContactFriendsFragment extends AbsAddSocialFriendsFragment
{
	List pendingContacts = new ArrayList();
	
	/**
	 * matchFriends removes each entry it emits in its first two passes, so afterwards only
	 * contacts absent from the match map remain.
	 */
	Map contactsByName = new HashMap();
	
	public AddContactFriendsFragment()
	{
		super(1);
	}
	
	@Override
	protected final List matchFriends(Map contacts, Set friendNames)
	{
		List friends = new ArrayList();
		
		if (contacts != null && !contacts.isEmpty())
		{
			// A null set skips this pass, so every matched key comes out flagged false.
			if (friendNames != null)
			{
				for (Iterator iterator = contacts.keySet().iterator(); iterator.hasNext();)
				{
					String name = (String) iterator.next();
					String id = (String) contacts.get(name);
					
					if (friendNames.contains(id))
					{
						Contact contact = (Contact) contactsByName.get(name);
						
						if (contact != null)
						{
							FriendItem item = new FriendItem(name, id, null, contact.displayName, true);
							item.phone = contact.normalizedPhone;
							friends.add(item);
							
							contactsByName.remove(name);
						}
						else 
							Log.e("AddContactFriendsFragment", "onSocialFriendsMatched: fatal error, null renren user");
					}
				}
			}
			
			for (Iterator iterator = contacts.keySet().iterator(); iterator.hasNext();)
			{
				String name = (String) iterator.next();
				
				Contact contact = (Contact) contactsByName.get(name);
				
				if (contact != null)
				{
					FriendItem item = new FriendItem(name, (String) contacts.get(name), null, contact.displayName, false);
					item.phone = contact.normalizedPhone;
					friends.add(item);
					
					contactsByName.remove(name);
				}
			}
		}
		
		if (!contactsByName.isEmpty())
		{
			for (Iterator iterator = contactsByName.keySet().iterator(); iterator.hasNext();)
			{
				String name = (String) iterator.next();
				
				Contact contact = (Contact) contactsByName.get(name);
				
				FriendItem item = new FriendItem(name, null, null, contact.displayName, false);
				item.phone = contact.normalizedPhone;
				friends.add(item);
			}
		}
		
		return friends;
	}
	
	@Override
	protected final void loadFriends()
	{
		// Same check as the contact row in AddFriendsFragment; when it fails, only a toast is
		// shown.
		if (AccountManager.getAccountState() > 0)
		{
			AppInfo.runInBackground(new LoadContactsRunnable(this));
		}
		else 
			ToastUtils.showToast(R.string.msg_on_phone_not_bound);
	}
}
