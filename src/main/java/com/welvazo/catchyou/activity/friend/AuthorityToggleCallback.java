/*
 * Handles the Boolean outcome of setting the authority switch to a given state, reaching the
 * activity through the dialog callback's owner chain.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Filter;

final class AuthorityToggleCallback implements Filter {
    final AuthorityDialogCallback owner;
    /**
     * The state the switch was moved to. On failure the switch is set to the opposite value, so
     * enabled true leaves it unchecked.
     */
    private final boolean enabled;

    AuthorityToggleCallback(AuthorityDialogCallback owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public boolean accept(Object o) {
        boolean status = (Boolean) o;
        if (!status) {
            owner.owner.activity.switchItem.setChecked(!enabled);
        }
        owner.owner.activity.refreshViews();
        return false;
    }
}
