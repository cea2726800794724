/*
 * Asks the chat list to load older messages when a scroll state change finds its loading header on
 * screen. Position-only scroll events are ignored.
 */
package com.welvazo.catchyou.activity.message.view;

import android.util.Log;
import android.widget.AbsListView;

final class ChatListScrollListener implements AbsListView.OnScrollListener {
    final ChatListView listView;

    ChatListScrollListener(final ChatListView chatlistview) {
        super();
        this.listView = chatlistview;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        Log.i("ChatListView", "onScrollStateChanged: " + scrollState);
        // Without the loading header there is nothing to check for visibility, so the event is
        // logged and dropped.
        if (listView.loadingHeaderView == null) {
            Log.e("ChatListView", "onScrollStateChanged: null loadMoreHeaderView");
            return;
        }
        if (listView.isLoadingViewVisible()) {
            listView.onLoadingViewVisible();
        }
    }
}
