/*
 * Chat list adapter for the assistant screen that reacts only to avatar taps, opening the tapped
 * user's profile; taps on messages and voice items do nothing.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;
import android.view.View;

import com.welvazo.catchyou.activity.message.adapter.ChatListAdapter;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.util.Navigator;

final class AssistantMessageCallback extends ChatListAdapter {

    final CatchyouAssistantActivity activity;

    AssistantMessageCallback(CatchyouAssistantActivity activity, Context context) {

        super(context);

        this.activity = activity;
    }

    @Override
    public final void onMessageClicked(Message2 item) {

    }

    @Override
    public final void onVoiceClicked(Message2 item, String content, View voiceIndicator) {

    }

    @Override
    public final void onAvatarClicked(String user) {

        // A null user id is skipped, so no profile screen is opened without an id.
        if (user != null) {
            Navigator.openProfileById(this.activity, user);
        }
    }
}
