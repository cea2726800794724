/*
 * Accepts a contact exactly when isRelationOn() is true; backs getPContacts and countPContacts.
 */
package com.welvazo.catchyou.contacts;

import com.welvazo.catchyou.model.User;

final class ContactPinFilter implements ContactFilter {
    @Override
    public final boolean accept(User contact) {
        return contact.isRelationOn();
    }
}
