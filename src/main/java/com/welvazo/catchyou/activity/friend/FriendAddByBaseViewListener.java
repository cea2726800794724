/*
 * Keeps FriendAddByBaseActivity's listView and userList in step with the search box. The listView
 * shows on reset and hides on completion. The userList shows on expand, and on collapse it is
 * cleared of its filter and then hidden.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

import com.welvazo.uisdk.view.SearchViewCallback;

/**
 * 搜索框监听器
 */
final class FriendAddByBaseViewListener implements SearchViewCallback {

    final FriendAddByBaseActivity activity;

    FriendAddByBaseViewListener(FriendAddByBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object submitSearch(String queryText, boolean submit) {
        // Submitting only refreshes the empty view. The query text and submit flag are not used,
        // and null is returned.
        activity.refreshEmptyView();
        return null;
    }

    @Override
    public void onReset() {
        activity.listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onExpanded() {
        activity.userList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        activity.listView.setVisibility(View.GONE);
    }

    @Override
    public void onCollapsed() {
        activity.userList.filterUsers(null, null);
        activity.userList.setVisibility(View.GONE);
    }
}
