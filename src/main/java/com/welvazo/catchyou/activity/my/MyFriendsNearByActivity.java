/*
 * Friends with nearby notifications on, sorted by name, shown with switches. Switching one off and
 * submitting sends a permission edit with notify 0, sets relation state 0 and stores the change
 * through UserDao. Add opens the picker screen, but only after canAddFriend checks that friends
 * remain to add.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.permission.NotifySettingRequest;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.NameComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ListSorter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.dialog.ConfirmDialog;

import java.util.ArrayList;

public class MyFriendsNearByActivity extends MyFriendsBoolBaseActivity {

    @Override
    public final ArrayList<User> loadFriends() {
        // A null list is returned unsorted.
        ArrayList<User> list = ContactRepository.getPContacts();
        if (list != null) {
            ListSorter.sort(list, new NameComparator());
        }
        return list;
    }
    
    @Override
    protected final void submitFriend(User user) {
        NotifySettingRequest request = new NotifySettingRequest();
        request.userId = user.userId;
        // notify 0 turns the nearby notice off for this user; the add screen sends 1.
        request.notify = 0;
        ApiClient.editPermission(request, submitCallback);
    }
    
    @Override
    public final void persistSelection() {
        UserDao.updateNotify(selectedFriends);
    }
    
    @Override
    public final boolean isChecked(User user) {
        // A switch starts on when the user's relation is on.
        return user.isRelationOn();
    }
    
    @Override
    public final void applyState(User user) {
        user.setRelationState(0);
    }
    
    @Override
    public final boolean canAddFriend() {
        boolean can = false;
        // Compares the rows shown with the total friend count. Example: total 0 shows the
        // no-friends dialog; 5 of 5 shows the cannot-add-more dialog; 3 of 5 allows adding.
        int count = adapter.getItemCount();
        int total = UserDao.countFriends();

        if (total == 0) {
            ConfirmDialog.show(this, getString(R.string.my_friend_nearby_you_have_no_friend),
                    getString(R.string.my_friend_nearby_msg_on_no_friend));
        } else {
            if (count == total) {
                ConfirmDialog.show(this, getString(R.string.my_friend_nearby_unable_to_add_nearby_notice_any_more),
                        getString(R.string.my_friend_nearby_msg_on_unable_to_add_nearby_notice));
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
        // Opens the picker for friends without the notice.
        ActivityNavigator.startActivity(this, MyFriendsNearByAddActivity.class);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_friends_nearby);
    }
    
}
