/*
 * Supplies the chat list with messages by returning whatever the activity's loadMoreFromDb yields
 * on each getMessages call.
 */
package com.welvazo.catchyou.activity.message;

import java.util.List;

import com.welvazo.catchyou.activity.message.view.ChatListDataProvider;

final class AssistantMessageProvider implements ChatListDataProvider {

    final CatchyouAssistantActivity activity;

    AssistantMessageProvider(CatchyouAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public final List getMessages() {

        return activity.loadMoreFromDb();
    }

}
