/*
 * Handles the answer after sharing the profile to Renren. A true first argument opens the main
 * screen recreated, and false shows the Renren share retry dialog; the second argument is ignored.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.callback.BiFilter;

final class EditProfileConfirmListener implements BiFilter
{
    final EditProfileActivity activity;

    EditProfileConfirmListener(final EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(final Object isConfirm, final Object extra) {
        final boolean confirmed;
        // Unboxing throws if the first argument is null, and the cast throws if it is not a
        // Boolean.
        confirmed = ((Boolean) isConfirm).booleanValue();
        if (confirmed) {
            Navigator.openMainRecreate(this.activity);
        } else {
            this.activity.showRenrenShareRetryDialog();
        }
        return false;
    }
}
