/*
 * Forwards a tap to the adapter's onMessageClicked with the message captured when the listener was
 * built, so each row carries its own message and the tapped view is not used.
 */
package com.welvazo.catchyou.activity.message.adapter;

import android.view.View;

import com.welvazo.catchyou.model.Message2;

/**
 * Click listener for a message.
 */
final class MessageClickListener implements View.OnClickListener {

    final ChatListAdapter owner;

    private final Message2 message;

    MessageClickListener(ChatListAdapter owner, Message2 message){
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        owner.onMessageClicked(message);
    }
}
