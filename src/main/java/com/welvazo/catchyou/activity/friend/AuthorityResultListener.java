/*
 * Handles the Boolean outcome of an authority change. A false result unchecks the activity's
 * switch, and the views are refreshed in either case.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Filter;

final class AuthorityResultListener implements Filter {

    final AuthoritySettingActivity activity;

    AuthorityResultListener(AuthoritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(Object o) {
        boolean status = (Boolean) o;
        if (!status) {
            activity.switchItem.setChecked(false);
        }
        activity.refreshViews();
        return false;
    }
}
