/*
 * Blocked-users list built on the toggle base: every row starts switched on, and turning a row off
 * marks that user for unblocking. Submitting sends an unblock request per marked user; on success
 * each user's muted flag is cleared and relations are written back through UserDao.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.notice.request.UserIdRequest;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;

import java.util.ArrayList;

public class MyFriendsBlackActivity extends MyFriendsBoolBaseActivity {
    
    @Override
    public final ArrayList<User> loadFriends() {
        return ContactRepository.getBlacklist();
    }
    
    @Override
    protected final void setupNavBar() {
        // Only a cancel button is set, replacing the base's add button.
        setNaviBarLeftButton(R.drawable.nav_cancel, new BlackFriendsClickListener(this));
    }
    
    @Override
    public final boolean isChecked(User user) {
        // Every blocked user starts checked, so only users switched off are submitted.
        return true;
    }

    @Override
    protected final void submitFriend(User user) {
        UserIdRequest request = new UserIdRequest(user.userId);
        ApiClient.unblockRelation(request, submitCallback);
    }

    @Override
    public final void persistSelection() {
        // selectedFriends still holds the submitted users here, because the parent's
        // onSubmitSuccess calls this before the base finishes the screen.
        UserDao.updateRelations(selectedFriends);
    }
    
    @Override
    public final void reloadFriends() {
        // Refresh re-fetches the blacklist rather than the general friend list.
        ContactRepository.startBlacklistRequest(new BlackListCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_friends_black);
    }

    @Override
    public final void applyState(User user) {
        user.clearMuted();
    }

}
