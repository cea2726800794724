/*
 * Handles a click on a ChatListAdapter item by asking the hosting activity to resend that item as
 * a Notice, but only when the activity is a CatchyouAssistantActivity; any other host ignores the
 * click.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;

import com.welvazo.catchyou.activity.message.CatchyouAssistantActivity;
import com.welvazo.catchyou.model.Notice;

final class AssistantClickListener implements View.OnClickListener {
    private final Object item;
    final ChatListAdapter adapter;

    AssistantClickListener(ChatListAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.activity instanceof CatchyouAssistantActivity) {
            ((CatchyouAssistantActivity) this.adapter.activity).resendMessage(((Notice) this.item));
        }
    }
}
