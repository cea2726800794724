/*
 * Accepts a non-null contact whose isNotExpired() is true and rejects null.
 */
package com.welvazo.catchyou.contacts;

import com.welvazo.catchyou.model.User;

final class ContactEntryFilter implements ContactFilter {
    @Override
    public final boolean accept(User contact) {
        return contact != null && contact.isNotExpired();
    }
}
