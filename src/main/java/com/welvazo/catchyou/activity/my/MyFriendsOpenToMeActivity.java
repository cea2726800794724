/*
 * Friends who have opened their location to this user, sorted by unlock time. Each row shows a
 * time text instead of a letter header. Add opens a request screen, gated on there still being
 * friends outside this list.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.UnlockTimeComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ListSorter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.dialog.ConfirmDialog;

import java.util.ArrayList;

public class MyFriendsOpenToMeActivity extends MyFriendsBaseActivity {
    @Override
    public final ArrayList<User> loadFriends() {
        ArrayList<User> list = ContactRepository.getOContacts();
        if (list != null) {
            // Sorted by unlock time rather than by name, so letter headers are not used here.
            ListSorter.sort(list, new UnlockTimeComparator());
        }
        return list;
    }
    
    @Override
    public final void bindItem(FriendViewHolder viewHolder) {
        // The time layout is shown on every row, and its text is set only when the row has a user.
        viewHolder.setTimeLayoutVisibility(View.VISIBLE);
        if (viewHolder.userInfo != null) {
            viewHolder.setTime(viewHolder.userInfo.getBlockText());
        }
    }
    
    @Override
    public final boolean canAddFriend() {
        boolean can = false;
        // Example: 0 total friends shows the no-friends dialog, 4 of 4 shows the
        // cannot-request-more dialog, and 2 of 4 returns true.
        int count = adapter.getItemCount();
        int total = UserDao.countFriends();

        if (total == 0) {
            ConfirmDialog.show(this, getString(R.string.my_friend_nearby_you_have_no_friend),
                    getString(R.string.my_friend_nearby_msg_on_no_friend));
        } else {
            if (count == total) {
                ConfirmDialog.show(this, getString(R.string.my_friends_open_to_me_unable_to_request_to_more_friends_to_view_location),
                        getString(R.string.my_friends_open_to_me_msg_on_unable_to_request_more));
            } else {
                new StringBuilder(String.valueOf(count)).append("/")
                        .append(total).toString();
                Logger.logMarker();
                can = true;
            }
        }

        return can;
    }
    
    @Override
    public final void onAddClick() {
        // Reached only after canAddFriend returns true.
        ActivityNavigator.startActivity(this, MyFriendsOpenToMeAddActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_friends_open_to_me);
    }
}
