/*
 * Pairs a text with a time for a ChatListAdapter; the constructor stores the given time plus one,
 * so passing 1000 stores 1001.
 */
package com.welvazo.catchyou.activity.message.chat;

final class MessageTask {
    final ChatListAdapter adapter;
    long time;
    String text;

    public MessageTask(ChatListAdapter adapter, long time, String text) {
        this.adapter = adapter;
        this.time = 1 + time;
        this.text = text;
    }
}
