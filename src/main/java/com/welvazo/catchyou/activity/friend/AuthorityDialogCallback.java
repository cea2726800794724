/*
 * Answers the confirm dialog shown when the authority switch is turned off. Cancelling flips the
 * switch back, and confirming submits the permission change through PermissionHelper with a toggle
 * callback that carries the same checked value.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.dialog.PermissionHelper;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class AuthorityDialogCallback implements ConfirmDialogListener {
    AuthorityDialogCallback(final AuthoritySettingSwitchListener parent, final boolean checked) {
        owner = parent;
        this.checked = checked;
    }

    @Override
    public final void onNegativeClick() {
        // The listener only builds this dialog for an unchecked switch, so checked is false here
        // and this sets the switch back to checked.
        owner.activity.switchItem.setChecked(!checked);
    }

    @Override
    public final void onPositiveClick() {
        AuthorityToggleCallback authorityToggleCallback = new AuthorityToggleCallback(this, checked);
        PermissionHelper.submitPermission(owner.activity.activity, owner.activity.userId, owner.activity.user,
                authorityToggleCallback, 0L, 0L, owner.activity.loader, null);
    }

    final AuthoritySettingSwitchListener owner;
    private final boolean checked;
}
