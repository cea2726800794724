/*
 * AsyncTask that calls the activity's loadFriends off the main thread. When it finishes, it passes
 * the resulting ArrayList to MyFriendsBaseActivity.setFriends on the main thread.
 */
package com.welvazo.catchyou.activity.my;

import android.os.AsyncTask;

import java.util.ArrayList;

final class FriendsLoadTask extends AsyncTask {

    final MyFriendsBaseActivity activity;

    FriendsLoadTask(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.loadFriends();
    }

    @Override
    protected void onPostExecute(Object o) {
        ArrayList users = (ArrayList) o;
        MyFriendsBaseActivity.setFriends(activity, users);
    }
}
