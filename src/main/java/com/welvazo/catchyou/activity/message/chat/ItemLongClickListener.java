package com.welvazo.catchyou.activity.message.chat;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    private final Object item;
    final ChatListAdapter adapter;

    ItemLongClickListener(ChatListAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Remember the long-pressed message so the click that follows is ignored.
        this.adapter.selectedMessageId = ChatListAdapter.access$1500(this.item);
        // Returning false leaves the press unconsumed, so Android still delivers a click on
        // release; the click listeners compare selectedMessageId to skip that click.
        return false;
    }
}
