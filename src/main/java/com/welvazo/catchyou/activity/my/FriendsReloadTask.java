/*
 * AsyncTask that runs the activity's loadFriends in the background. Back on the main thread, it
 * hands the returned list to MyFriendsBaseActivity.setFriends, the same steps as FriendsLoadTask.
 */
package com.welvazo.catchyou.activity.my;

import android.os.AsyncTask;

import java.util.ArrayList;

final class FriendsReloadTask extends AsyncTask {

    final MyFriendsBaseActivity activity;

    FriendsReloadTask(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.loadFriends();
    }

    @Override
    protected void onPostExecute(Object o) {
        ArrayList nextList = (ArrayList) o;
        MyFriendsBaseActivity.setFriends(activity, nextList);
    }
}
