/*
 * Loads contacts off the UI thread and hands them to the friends list. doInBackground picks either
 * every contact or the sorted list, depending on allFriendsMode. onPostExecute then resets the
 * list data, updates the empty view and reports the count to the optional listener.
 */
package com.welvazo.catchyou.activity.friend;

import android.os.AsyncTask;

import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.callback.Filter;

import java.util.ArrayList;

final class FriendsListLoadTask extends AsyncTask {
    FriendsListLoadTask(final FriendsListActivity activity, final Filter listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        // allFriendsMode is read on the worker thread at the moment the task runs.
        return activity.allFriendsMode ? ContactRepository.getAllContacts() : ContactRepository.getSortedContacts();
    }

    @Override
    protected final void onPostExecute(final Object object) {
        // Runs on the UI thread. A null result is still passed to resetListData and reported as
        // a count of 0.
        ArrayList result = (ArrayList) object;
        FriendsListActivity.resetListData(activity, result);
        int totalCount = 0;
        if (result != null) {
            totalCount = result.size();
        }
        activity.updateEmptyView();
        // The count reaches the listener as an Integer through autoboxing, after the empty view
        // has already been updated.
        if (listener != null) {
            listener.accept(totalCount);
        }
    }

    final FriendsListActivity activity;
    private final Filter listener;
}
