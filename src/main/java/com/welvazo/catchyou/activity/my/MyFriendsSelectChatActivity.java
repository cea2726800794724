/*
 * Turns the friend list of MyFriendsAllActivity into a chat picker. The right navigation button is
 * given no listener, and tapping a row opens a chat with that friend through Navigator.openChat,
 * or shows an invalid-user toast when the row has no user.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.util.ToastUtils;

public class MyFriendsSelectChatActivity extends MyFriendsAllActivity {

    @Override
    protected final void setupNavBar() {
        super.setupNavBar();
        // Runs after super.setupNavBar, so this setting replaces the right button the parent just
        // configured.
        setNaviBarButton(-1, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.my_friends_select_chat);
    }

    @Override
    public final void onItemBound(FriendViewHolder item) {
        if (item == null || item.userInfo == null) {
            ToastUtils.showToast(R.string.invalid_user);
        } else {
            Navigator.openChat(this, item.userInfo.userId, true);
        }
    }
}
