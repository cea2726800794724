/*
 * Passes the notice's userId to the adapter's onAvatarClicked when the notice item is tapped, so
 * the adapter treats the tap like a tap on the sender's avatar.
 */
package com.welvazo.catchyou.activity.message.adapter;

import android.view.View;

import com.welvazo.catchyou.model.Notice;

/**
 * Click listener for a notice item.
 */
final class ItemClickListener implements View.OnClickListener {

    final ChatListAdapter owner;

    private final Notice session;

    ItemClickListener(ChatListAdapter owner, Notice notice) {
        this.owner = owner;
        this.session = notice;
    }

    @Override
    public final void onClick(View view) {
        owner.onAvatarClicked(session.userId);
    }
}
