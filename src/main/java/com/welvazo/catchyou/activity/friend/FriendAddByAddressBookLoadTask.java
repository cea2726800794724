/*
 * Loads the contacts with the application context held by ContextHolder in doInBackground. In
 * onResult it stores the snapshot on FriendAddByAddressBookActivity and starts matching.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.contacts.ContactLoader;
import com.welvazo.contacts.ContactSnapshot;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.thread.AsyncJob;

final class FriendAddByAddressBookLoadTask extends AsyncJob {

    final FriendAddByAddressBookActivity activity;

    FriendAddByAddressBookLoadTask(FriendAddByAddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground() {
        return ContactLoader.loadContacts(ContextHolder.appContext);
    }

    @Override
    protected void onResult(Object result) {
        ContactSnapshot snapshot = (ContactSnapshot) result;
        // The snapshot is stored before matchContacts is called, so the activity field already
        // holds it when matching starts.
        activity.contacts = snapshot;
        FriendAddByAddressBookActivity.matchContacts(activity);
    }
}
