/*
 * Reacts to the authority switch. With no loaded user it only shows a toast, and turning the
 * switch on applies the authority at once. Turning it off first asks for confirmation through a
 * dialog that AuthorityDialogCallback answers.
 */
package com.welvazo.catchyou.activity.friend;

import android.widget.CompoundButton;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialog;

final class AuthoritySettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    AuthoritySettingSwitchListener(final AuthoritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button,
            final boolean isChecked) {
        // The switch is not reset here, so it keeps its new value.
        if (activity.user == null) {
            ToastUtils.showToast(R.string.invalid_user);
            return;
        }

        if (isChecked) {
            AuthoritySettingActivity.applyAuthority(activity);
            return;
        }

        // isChecked is always false on this path, so cancelling the dialog sets the switch back to
        // checked.
        ConfirmDialog dialog = new ConfirmDialog(activity, -1, -1,
                new AuthorityDialogCallback(this, isChecked));
        dialog.setTitle(activity.getString(R.string.authority_setting_disallow_location_to,
                new Object[] {activity.user.getDisplayName()}));
        dialog.setMessage(R.string.authority_setting_msg_on_disallow_location);
        dialog.show();
    }
    final AuthoritySettingActivity activity;
}
