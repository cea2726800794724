/*
 * Picker for friends who do not yet have the nearby notice, sorted by name. Tapping a row flips
 * its "select" extra and icon. Confirming submits a permission edit with notify 1 for each
 * selected user. On success, each gets relation state 1 and the batch is stored through UserDao.
 * The screen starts in editing mode, so it shows cancel and confirm buttons.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.permission.NotifySettingRequest;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.NameComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.util.ListSorter;
import com.welvazo.sdk.util.ToastUtils;

import java.util.ArrayList;

public class MyFriendsNearByAddActivity extends MyFriendsBaseActivity {
    private String selectKey = "select";

    @Override
    public final ArrayList<User> loadFriends() {
        ArrayList<User> list = ContactRepository.getNotPContacts();
        if (list != null) {
            ListSorter.sort(list, new NameComparator());
        }
        return list;
    }
    
    @Override
    protected final void submitFriend(User user) {
        NotifySettingRequest request = new NotifySettingRequest();
        request.userId = user.userId;
        request.notify = 1;
        ApiClient.editPermission(request, submitCallback);
    }

    @Override
    public final void bindItem(FriendViewHolder viewHolder) {
        // Rows with no stored selection show as unselected.
        boolean select = false;
        super.showLetterHeader(viewHolder);
        viewHolder.setSelectIconVisibility(View.VISIBLE);
        if (viewHolder.userInfo != null) {
            Boolean selected = viewHolder.userInfo.getBooleanExtra(selectKey);
            if (selected != null) {
                select = selected;
            }
        }
        viewHolder.setSelectIconSelected(select);
    }
    
    @Override
    protected final boolean shouldSubmit(User user) {
        if (user != null && user.userId != null) {
            // Only an explicit true is submitted; a missing or false extra is skipped.
            Boolean bool = (Boolean) user.getExtra(selectKey);
            if (bool != null && bool) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final void onItemBound(FriendViewHolder viewHolder) {
        // A row without a user shows a toast and does not toggle.
        if (viewHolder.userInfo == null) {
            ToastUtils.showToast(R.string.invalid_user);
            return;
        }
        Boolean bool = viewHolder.userInfo.getBooleanExtra(selectKey);
        // Missing or false becomes true, and true becomes false; the new value is stored and
        // shown.
        if (bool == null || !bool) {
            bool = true;
        } else {
            bool = false;
        }
        viewHolder.userInfo.putExtra(selectKey, bool);
        viewHolder.setSelectIconSelected(bool);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base's setupNavBar picks cancel and confirm.
        editing = true;
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_friend_nearby_add_nearby_notice_for_friends);
    }

    @Override
    protected final void onSubmitSuccess() {
        // States are set before UserDao.updateNotify so the stored rows hold the new value; the
        // base then broadcasts and closes.
        for (User user : selectedFriends) {
            user.setRelationState(1);
        }
        UserDao.updateNotify(selectedFriends);
        super.onSubmitSuccess();
    }

}
