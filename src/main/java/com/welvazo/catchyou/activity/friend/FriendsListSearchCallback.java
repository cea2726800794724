/*
 * Drives the friends list while search is open. Each submitted query replaces the list with the
 * matching contacts. Starting search saves the current items in pendingList and clears the list,
 * and reset restores pendingList and the normal title.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.view.SearchViewCallback;

import java.util.ArrayList;

/**
 * Description: Search callback for the friends list.
 */
final class FriendsListSearchCallback implements SearchViewCallback {

    FriendsListSearchCallback(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object submitSearch(final String searchText, final boolean showNoResult) {
        ArrayList searchResult = ContactRepository.searchContacts(searchText);
        FriendsListActivity.updateListData(activity, searchResult, searchText);
        // A null result counts as no result, and passing showNoResult as false suppresses the
        // toast even when nothing matched.
        if (showNoResult && (searchResult == null || searchResult.size() == 0)) { // if has no result, show toast.
            ToastUtils.showFormattedToast(R.string.friends_list_search_no_result,
                    new Object[] {searchText});
        }
        return searchResult;
    }

    @Override
    public final void onCollapsed() {
        // Collapsing clears the list and the query without restoring pendingList.
        FriendsListActivity.updateListData(activity, null, null);
    }

    @Override
    public final void onComplete() {
        // The empty view stays disabled until onReset enables it again.
        activity.emptyScrollView.setEnabled(false);
        // pendingList has to be saved before the list is cleared on the next line, or onReset
        // would have nothing to restore.
        activity.pendingList = activity.adapter.getItems();
        FriendsListActivity.updateListData(activity, null, null);
        FriendsListActivity.updateNaviTitle(activity, true);
    }

    @Override
    public final void onExpanded() {

    }

    @Override
    public final void onReset() {
        activity.emptyScrollView.setEnabled(true);
        FriendsListActivity.updateListData(activity, activity.pendingList, null);
        FriendsListActivity.updateNaviTitle(activity, false);
    }

    final FriendsListActivity activity;
}
