/*
 * Accepts a contact only when hasStatus() is false and isLimited() is true.
 */
package com.welvazo.catchyou.contacts;

import com.welvazo.catchyou.model.User;

final class BlacklistAllowedFilter implements ContactFilter {
    @Override
    public final boolean accept(User contact) {
        return !contact.hasStatus() && contact.isLimited();
    }
}
