/*
 * Handles taps on the ignore and accept buttons of one notice row in the chat list, and does
 * nothing for any other view. Ignore sets the notice's action to 0, refreshes the adapter and
 * saves the notice through ChatDao. Accept starts a permission request through PermissionHelper
 * and passes it a ConfirmCallback, which finishes the change once the answer arrives.
 */
package com.welvazo.catchyou.activity.message.adapter;

import android.view.View;

import com.welvazo.catchyou.activity.message.view.ChatListItemView;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.dialog.PermissionHelper;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.model.User;
import com.welvazo.uisdk.dialog.LoadingIndicator;

import org.json.JSONException;

/**
 * Click listener for action buttons.
 */
final class ActionClickListener implements View.OnClickListener {

    /**
     * Package-visible so ConfirmCallback can reach the adapter through its parent listener and
     * refresh the list after an accepted request.
     */
    final ChatListAdapter owner;

    private final ChatListItemView holder;

    private final Notice session;

    ActionClickListener(ChatListAdapter owner, ChatListItemView holder, Notice notice) {
        this.owner = owner;
        this.holder = holder;
        this.session = notice;
    }

    @Override
    public final void onClick(View view) {
        if (view == holder.layoutIgnore) {
            // ignore
            session.setAction(0);
            // The list is refreshed before the save, so if the save throws a JSONException the row
            // still shows the new state and only the stack trace is printed.
            owner.notifyDataSetChanged();
            try {
                ChatDao.saveNotice(session, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (view == holder.layoutAccept) {
            // The user is looked up by the notice's userId, and the same indicator goes both to
            // PermissionHelper and to ConfirmCallback, which dismisses it when the answer arrives.
            User user = UserDao.getUser(session.userId);
            LoadingIndicator indicator = new LoadingIndicator(owner.context);
            // accept
            PermissionHelper.requestPermission(
                    owner.context,
                    session.userId,
                    user,
                    new ConfirmCallback(this, indicator, session),
                    indicator,
                    session.getPermissionId()
            );
        }
    }
}
