/*
 * Feeds the chat list view by delegating getMessages to the chat activity on every call, so no
 * copy of the list is held here.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.activity.message.view.ChatListDataProvider;

import java.util.List;

final class ChatMessagesProvider implements ChatListDataProvider {

    final CopyOfChatActivity activity;

    ChatMessagesProvider(CopyOfChatActivity chatActivity) {
        super();
        this.activity = chatActivity;
    }

    public final List getMessages() {
        return activity.getMessages();
    }
}
