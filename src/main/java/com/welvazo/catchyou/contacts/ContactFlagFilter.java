/*
 * Accepts a contact exactly when isHidden() is true; the contact must be non-null.
 */
package com.welvazo.catchyou.contacts;

import com.welvazo.catchyou.model.User;

final class ContactFlagFilter implements ContactFilter {
    @Override
    public final boolean accept(User contact) {
        return contact.isHidden();
    }
}
