/*
 * Shows friends from ContactRepository.getUnsortedContacts, sorted by name, using the checked-list
 * flow of MyFriendsBoolBaseActivity. isChecked reports a user's isHidden state. For each user,
 * submitFriend sends ApiClient.unmarkRelation and applyState clears the local blocked mark.
 * persistSelection saves selectedFriends through UserDao.updateRelations. The add action opens
 * MyFriendsSpecialAddActivity.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.notice.request.UserIdRequest;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.NameComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ListSorter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.dialog.ConfirmDialog;

import java.util.ArrayList;

public class MyFriendsSpecialActivity extends MyFriendsBoolBaseActivity {

    @Override
    public final ArrayList loadFriends() {
        ArrayList users = ContactRepository.getUnsortedContacts();
        if (users != null) {
            ListSorter.sort(users, new NameComparator());
        }
        return users;
    }

    @Override
    protected final void submitFriend(User user) {
        // The call is asynchronous; the inherited submitCallback receives the result.
        ApiClient.unmarkRelation(new UserIdRequest(user.userId), submitCallback);
    }


    @Override
    public final boolean isChecked(User user) {
        return user.isHidden();
    }

    @Override
    public final void applyState(User user) {
        // Local counterpart of unmarkRelation; setBlocked in MyFriendsSpecialAddActivity does the
        // reverse.
        user.clearBlocked();
    }


    @Override
    public final void onAddClick() {
        ActivityNavigator.startActivity(this, MyFriendsSpecialAddActivity.class);
    }

    @Override
    public final void persistSelection() {
        UserDao.updateRelations(this.selectedFriends);
    }

    /**
     * Returns false and shows a dialog when there are no friends, or when all of them are listed
     * (adapter count equals UserDao.countFriends). Example: 2 listed out of 7 returns true.
     */
    @Override
    public final boolean canAddFriend() {
        boolean canAdd = false;
        int myCount = adapter.getItemCount();
        int total = UserDao.countFriends();
        if (total == 0) {
            ConfirmDialog.show(this, getString(R.string.my_friend_nearby_you_have_no_friend),
                    getString(R.string.my_friend_nearby_msg_on_no_friend));
        } else if (myCount == total) {
            ConfirmDialog.show(this, getString(R.string.my_friends_special_unable_to_add_more),
                    getString(R.string.my_friends_special_msg_on_unable_to_add_more));
        } else {
            String ratio = myCount + "/" + total;
            Logger.logMarker();
            canAdd = true;
        }
        return canAdd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_friends_special);
    }
}
