/*
 * Stops any voice playback in the message list's adapter on every scroll state change, whether
 * scrolling starts or ends.
 */
package com.welvazo.catchyou.activity.message.view;

import android.widget.AbsListView;

final class MessageListScrollListener implements AbsListView.OnScrollListener {
    final MessageListView listView;

    MessageListScrollListener(final MessageListView messagelistview) {
        super();
        this.listView = messagelistview;
    }

    @Override
    public void onScroll(final AbsListView absListView, final int arg1, final int arg2,
            final int arg3) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int arg1) {
        listView.adapter.stopVoicePlayer();
    }
}
