/*
 * Links the search view's states to the add-friends screen. Submitting a query starts
 * AddFriendsFragment.searchUser. Opening search hides the option items and then shows the results
 * list. Closing it empties the adapter, hides the list and then brings the items back.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.util.Log;
import android.view.View;

import com.welvazo.uisdk.view.SearchViewCallback;

final class SearchModeListener implements SearchViewCallback {
	final AddFriendsFragment fragment;
    
    @Override
    public final Object submitSearch(String query, boolean isValid) {
        AddFriendsFragment.searchUser(this.fragment, query);
        return null;
    }
    
    @Override
    public final void onComplete() {
        Log.v("AddFriendsFragment", "OnFocusMode");
        this.fragment.itemsLayout.setVisibility(View.GONE);
    }
    
    @Override
    public final void onExpanded() {
        Log.v("AddFriendsFragment", "OnFocusModeAfterAnimation");
        this.fragment.listView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onCollapsed() {
        Log.v("AddFriendsFragment", "OnUnFocusMode");
        // Clearing users means a reopened search starts with an empty list instead of old results.
        this.fragment.searchAdapter.users = null;
        this.fragment.searchAdapter.notifyDataSetChanged();
        this.fragment.listView.setVisibility(View.GONE);
    }
    
    @Override
    public final void onReset() {
        Log.v("AddFriendsFragment", "OnUnFocusModeAfterAnimation");
        this.fragment.itemsLayout.setVisibility(View.VISIBLE);
    }
    
    SearchModeListener(AddFriendsFragment fragment2) {
        this.fragment = fragment2;
    }
}
