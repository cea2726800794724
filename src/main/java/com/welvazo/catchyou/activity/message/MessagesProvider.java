/*
 * Supplies the chat list view for the assistant screen by returning the assistant activity's
 * getMessages result on each call, so no list is held here.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.activity.message.view.ChatListDataProvider;

import java.util.List;

final class MessagesProvider implements ChatListDataProvider {

    final CopyOfCatchyouAssistantActivity activity;

    MessagesProvider(CopyOfCatchyouAssistantActivity CopyOfCatchyouAssistantActivity) {
        super();
        this.activity = CopyOfCatchyouAssistantActivity;
    }

    @Override
    public final List getMessages() {
        return activity.getMessages();
    }

}
