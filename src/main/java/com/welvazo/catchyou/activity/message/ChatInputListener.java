package com.welvazo.catchyou.activity.message;

import com.welvazo.sdk.callback.Filter;

/**
 * Sends the picked image's path through ChatActivity. It always returns false.
 */
final class ChatInputListener implements Filter {

    final ChatActivity activity;

    ChatInputListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(Object input) {

        // input must be a String, or the cast throws ClassCastException.
        String path = (String) input;

        activity.sendImage(path);

        return false;
    }
}
