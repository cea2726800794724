/*
 * Reads a contact snapshot through ContactLoader with the application context. It then posts
 * ContactsLoadedRunnable to the main thread, where the fragment's lists are updated; that runnable
 * also handles a null snapshot.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import com.welvazo.app.AppInfo;
import com.welvazo.contacts.ContactLoader;
import com.welvazo.contacts.ContactSnapshot;
import com.welvazo.sdk.ContextHolder;

final class LoadContactsRunnable implements Runnable {
	final AddContactFriendsFragment fragment;
	LoadContactsRunnable(AddContactFriendsFragment fragment){
		this.fragment=fragment;
	}
    @Override
    public void run() {
        ContactSnapshot contacts =
                ContactLoader.loadContacts(ContextHolder.appContext);
        AppInfo.runOnMainThread(new ContactsLoadedRunnable(this,contacts));
    }
}
