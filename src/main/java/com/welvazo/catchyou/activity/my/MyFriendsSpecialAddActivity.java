/*
 * Picks friends to add to the special list, taken from ContactRepository.getUnflaggedContacts and
 * sorted by name. Each tap toggles a "select" extra on the row's User together with its tick, with
 * no dialog. Selected users are sent one at a time through ApiClient.markRelation. After success
 * each one is marked with setBlocked, and all of them are saved with UserDao.updateRelations.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.notice.request.UserIdRequest;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.NameComparator;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.util.ListSorter;
import com.welvazo.sdk.util.ToastUtils;

import java.util.ArrayList;

public class MyFriendsSpecialAddActivity extends MyFriendsBaseActivity {

    /**
     * Extra key for the per-user tick; only this class reads or writes it.
     */
    private String selectKey = "select";

    @Override
    public final void bindItem(FriendViewHolder item) {
        showLetterHeader(item);
        item.setSelectIconVisibility(View.VISIBLE);

        boolean selected = false;
        if (item.userInfo != null) {
            Boolean tmp = item.userInfo.getBooleanExtra(selectKey);
            // A missing extra counts as unselected. A row with no user keeps whatever tick state
            // its icon already had.
            selected = tmp != null ? tmp : false;
            item.setSelectIconSelected(selected);
        }
    }

    @Override
    protected final boolean shouldSubmit(User user) {
        if (user == null || user.userId == null) {
            return false;
        }

        Boolean selected = (Boolean) user.getExtra(selectKey);

        // Null or false means the user is skipped.
        return selected != null && selected;
    }

    @Override
    public final ArrayList loadFriends() {
        ArrayList users = ContactRepository.getUnflaggedContacts();
        if (users != null) {
            ListSorter.sort(users, new NameComparator());
        }
        return users;
    }

    @Override
    public final void onItemBound(FriendViewHolder item) {
        if (item.userInfo == null) {
            ToastUtils.showToast(R.string.invalid_user);
        } else {
            Boolean selected = item.userInfo.getBooleanExtra(selectKey);
            // Toggles the state: null or false becomes true, and true becomes false. The extra and
            // the icon are updated together so that bindItem redraws the same state.
            boolean bDoSelect = selected == null || !selected;

            item.userInfo.putExtra(selectKey, bDoSelect);
            item.setSelectIconSelected(bDoSelect);
        }
    }

    @Override
    protected final void submitFriend(User user) {
        ApiClient.markRelation(new UserIdRequest(user.userId), submitCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already true while the base class's creation code
        // runs.
        editing = true;
        super.onCreate(savedInstanceState);

        setTitle(R.string.my_friends_special_add_special_focus);
    }

    @Override
    protected final void onSubmitSuccess() {
        // The local blocked mark is applied in the success hook, not at the moment the request is
        // sent.
        for (User user : (ArrayList<User>) selectedFriends) {
            user.setBlocked();
        }

        UserDao.updateRelations(selectedFriends);

        super.onSubmitSuccess();
    }
}
