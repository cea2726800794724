/*
 * Ties FriendAddActivity's search box to its views. Submitting delegates to the activity's static
 * submitSearch. Completion hides stateViews and reset shows them again. Expanding shows the user
 * list, and collapsing clears its filter before hiding it.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

import com.welvazo.uisdk.view.SearchViewCallback;

/**
 * 搜索框监听器
 */
final class FriendAddViewListener implements SearchViewCallback {

    final FriendAddActivity activity;

    FriendAddViewListener(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object submitSearch(String queryText, boolean submit) {
        // The query text and submit flag are passed through unchanged, and the caller always
        // receives null.
        FriendAddActivity.submitSearch(activity, queryText, submit);
        return null;
    }

    @Override
    public void onComplete() {
        activity.stateViews.setVisibility(View.GONE);
    }

    @Override
    public void onExpanded() {
        activity.userList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCollapsed() {
        activity.userList.filterUsers(null, null);
        activity.userList.setVisibility(View.GONE);

    }

    @Override
    public void onReset() {
        activity.stateViews.setVisibility(View.VISIBLE);
    }
}
