package com.welvazo.catchyou.activity.message;

import com.welvazo.sdk.callback.Filter;

/**
 * Sends typed text through ChatActivity. It always returns false.
 */
final class ChatInputListener implements Filter {

    final ChatActivity activity;

    ChatInputListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(Object input) {

        // input must be a String, or the cast throws ClassCastException.
        String text = (String) input;

        ChatActivity.sendText(activity, text);

        return false;
    }
}
