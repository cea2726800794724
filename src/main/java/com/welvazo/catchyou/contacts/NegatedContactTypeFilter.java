/*
 * Complement of ContactTypeFilter: accepts a contact whose isLimited() is false.
 */
package com.welvazo.catchyou.contacts;

import com.welvazo.catchyou.model.User;

final class NegatedContactTypeFilter implements ContactFilter {
    @Override
    public final boolean accept(User contact) {
        return !contact.isLimited();
    }
}
