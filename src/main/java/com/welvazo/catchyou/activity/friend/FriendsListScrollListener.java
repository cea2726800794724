/*
 * Scroll listener for the friends list that ignores scroll positions. On every scroll state change
 * it calls SlippingView.findOpenedSibling on the list view.
 */
package com.welvazo.catchyou.activity.friend;

import android.widget.AbsListView;

import com.welvazo.uisdk.view.SlippingView;

final class FriendsListScrollListener implements AbsListView.OnScrollListener {
    FriendsListScrollListener(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        SlippingView.findOpenedSibling(activity.friendsListView);
    }

    final FriendsListActivity activity;
}
