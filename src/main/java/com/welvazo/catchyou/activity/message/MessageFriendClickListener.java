/*
 * Start-chat button handler: when UserDao counts zero friends it shows a confirm dialog saying
 * there are none; otherwise it opens the friend selection screen for starting a chat.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.uisdk.dialog.ConfirmDialog;

final class MessageFriendClickListener implements View.OnClickListener {

    final MessageActivity activity;

    MessageFriendClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        if (UserDao.countFriends() == 0) {

            ConfirmDialog.show(this.activity, activity.getString(R.string.message_you_have_no_friend), activity.getString(R.string.message_msg_on_no_friend));

        } else {

            Navigator.openMyFriendsSelectChat(this.activity);
        }
    }
}
