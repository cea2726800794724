/*
 * Address book variant of FriendAddByBaseActivity: onCreate sets search type 1 and, when the
 * account state is positive, shows the loader and runs FriendAddByAddressBookLoadTask.
 * matchContacts sends the keys of the contacts map through submitSearch. The base class stores the
 * reply in matchResult and calls loadResults, which turns each matched contact whose value is not
 * a friend id into a FriendItem for the adapter.
 */
package com.welvazo.catchyou.activity.friend;

import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.friend.adapter.FriendItem;
import com.welvazo.contacts.Contact;
import com.welvazo.contacts.ContactSnapshot;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * interface provide the function of find friends from the address book
 */
public class FriendAddByAddressBookActivity extends FriendAddByBaseActivity {

    /**
     * Null until set; matchContacts and loadResults both depend on it.
     */
    ContactSnapshot contacts = null;

    /**
     * send the ids of the loaded contacts to the server for matching
     */
    static void matchContacts(FriendAddByAddressBookActivity activity) {
        // Three outcomes: a null snapshot or map shows the failed-to-get toast, an empty map shows
        // the no-contacts toast, otherwise the ids are submitted while the loader stays visible.
        if (activity.contacts != null && activity.contacts.contacts != null) {
            if (activity.contacts.contacts.size() != 0) {
                String message = "\u901a\u8baf\u5f55\u6709\u6548\u6570\u636e\u4e2a\u6570\uff1a" + activity.contacts.contacts.size();
                Logger.logMarker();

                activity.loader.show(R.string.friend_add_by_base_getting_match_result_from_server);

                HashMap contactMap = activity.contacts.contacts;
                int count = contactMap.size();
                ArrayList<String> ids = new ArrayList<String>(count);

                Iterator<Map.Entry> iterator = contactMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry contactEntry = iterator.next();

                    // Keys are cast to Long and sent as decimal strings, e.g. keys 12 and 34 give
                    // ["12", "34"]; a null key is skipped, so the list can be shorter than count.
                    Long contactId = (Long) contactEntry.getKey();
                    if (contactId != null) {
                        ids.add(String.valueOf(contactId));
                    }
                }

                // Sets matchBy to 1, the same type set in onCreate.
                activity.submitSearch(ids, 1);
                return;
            }

            activity.hideProgress();
            ToastUtils.showToast(R.string.friend_add_by_addressbook_null_contacts);
        } else {
            activity.hideProgress();
            ToastUtils.showToast(R.string.friend_add_by_addressbook_failed_to_get_contacts);
        }
    }

    @Override
    protected final void loadResults() {
        if (contacts != null) {

            // matchResult is not null here because handleMatchResult calls this only after
            // checking that it has entries.
            int count = matchResult.matches.size();
            ArrayList<FriendItem> items = new ArrayList<FriendItem>(count);

            Iterator<Map.Entry<String, String>> iterator = matchResult.matches.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> matchItem = iterator.next();

                String matchKey = matchItem.getKey();
                String matchValue = matchItem.getValue();

                if (matchKey != null && matchValue != null) {
                    // Each key is parsed back to a Long to look up the contact; a non-numeric key
                    // would throw NumberFormatException.
                    Contact contact = (Contact) contacts.contacts.get(Long.valueOf(matchKey));

                    // Entries without a contact, or whose value is already a friend id, are
                    // dropped; matchValue is what onUserClicked later uses to open the profile.
                    if (contact != null && isUnboundUser(matchValue)) {
                        FriendItem item = new FriendItem();
                        item.displayName = contact.displayName;
                        // userId stays null; the profile is opened by matchValue instead.
                        item.userId = null;
                        item.matchValue = matchValue;
                        item.searchType = searchType;
                        item.matchKey = matchKey;
                        item.contact = contact;
                        items.add(item);
                    }
                }
            }

            // Replaces the adapter contents even with an empty list, then hideProgress sets the
            // list's visibility from the count.
            adapter.setItems(items);

            hideProgress();
        } else {
            ToastUtils.showToast(R.string.friend_add_by_addressbook_failed_to_get_contacts);

            hideProgress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSearchType(1);
        setTitle(R.string.friend_add_by_addressbook_title);

        adapter.hideAvatars();

        // Without a positive account state nothing is loaded and only a toast is shown.
        if (AccountManager.getAccountState() > 0) {
            loader.show(R.string.friend_add_by_addressbook_getting_contacts);

            new FriendAddByAddressBookLoadTask(this).execute();
        } else {
            ToastUtils.showToast(R.string.friend_add_by_addressbook_msg_on_mobile_phone_not_bound);
        }
    }

}
