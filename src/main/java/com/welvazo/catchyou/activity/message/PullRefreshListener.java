/*
 * Forwards list gestures to the chat activity: onRefresh calls refreshMessageList and onLoadMore
 * calls loadMoreMessages, with no state kept here.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.uisdk.listener.OnRefreshListener;

final class PullRefreshListener implements OnRefreshListener {

    final CopyOfChatActivity activity;

    PullRefreshListener(CopyOfChatActivity copyOfChatActivity) {
        super();
        this.activity = copyOfChatActivity;
    }

    @Override
    public final void onRefresh() {
        activity.refreshMessageList();
    }

    @Override
    public final void onLoadMore() {
        activity.loadMoreMessages();
    }

}
