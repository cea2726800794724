/*
 * Holds a single timestamp tied to a ChatListAdapter; it stays 0 until assigned.
 */
package com.welvazo.catchyou.activity.message.chat;

final class TimestampHolder {
    final ChatListAdapter adapter;
    long timestamp;

    TimestampHolder(ChatListAdapter adapter) {
        this.adapter = adapter;
    }
}
