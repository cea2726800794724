/*
 * Routes a click on any view it is attached to into the static
 * AuthoritySettingActivity.applyAuthority for the activity given at construction.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

final class AuthorityClickListener implements View.OnClickListener {

    final AuthoritySettingActivity activity;

    AuthorityClickListener(AuthoritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthoritySettingActivity.applyAuthority(activity);
    }
}
