/*
 * Runs on the main thread once LoadContactsRunnable has a contact snapshot. It adds each contact
 * to the fragment's pending list and to its contactsByName map, collects each contact's id as a
 * string, and then always calls sendInvite with those ids and the value 1.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.util.Log;

import com.welvazo.contacts.Contact;
import com.welvazo.contacts.ContactSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class ContactsLoadedRunnable implements Runnable {
	final LoadContactsRunnable owner;
	private final ContactSnapshot contacts;
	ContactsLoadedRunnable(LoadContactsRunnable owner,ContactSnapshot contacts){
		this.owner=owner;
		this.contacts=contacts;
	}

	@Override
	public void run() {
		// Stays null when the snapshot or its map is null, and sendInvite is still called with
		// that null.
		List phoneList=null;
        if(contacts != null && contacts.contacts != null) {
            phoneList=new ArrayList();
            Set<Long> ids = (Set<Long>) contacts.contacts.keySet();
            String key;
            Contact contact;
            for(Long id: ids) {
                // The Long map key becomes the string key for both phoneList and contactsByName;
                // for example, id 42 gives "42".
                key = String.valueOf(id);
                contact = (Contact) contacts.contacts.get(id);
                phoneList.add(key);
                owner.fragment.pendingContacts.add(contact);
                owner.fragment.contactsByName.put(key, contact);

                Log.v("", "" + contact.normalizedPhone);
            }
        }
        owner.fragment.sendInvite(phoneList, 1);
	}
}
