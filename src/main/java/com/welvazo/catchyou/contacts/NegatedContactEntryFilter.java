/*
 * Complement of ContactEntryFilter: accepts null, or a contact whose isNotExpired() is false.
 */
package com.welvazo.catchyou.contacts;

import com.welvazo.catchyou.model.User;

final class NegatedContactEntryFilter implements ContactFilter {
    @Override
    public final boolean accept(User contact) {
        return contact == null || !contact.isNotExpired();
    }
}
