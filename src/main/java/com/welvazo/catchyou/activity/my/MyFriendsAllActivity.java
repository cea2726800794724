/*
 * Lists every cached contact sorted by name, with the base class's first-letter section headers.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.model.NameComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.util.ListSorter;

import java.util.ArrayList;

public class MyFriendsAllActivity extends MyFriendsBaseActivity {
    
    @Override
    public final void bindItem(FriendViewHolder viewHolder) {
        // Rows carry only the letter header, with no toggle or selection icon.
        super.showLetterHeader(viewHolder);
    }

    @Override
    public final ArrayList<User> loadFriends() {
        ArrayList<User> list = ContactRepository.getCachedContacts();
        // A null list is returned as is, without sorting; the base adapter receives it unchanged.
        if (list != null) {
            ListSorter.sort(list, new NameComparator());
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_friends_all);
    }

}
