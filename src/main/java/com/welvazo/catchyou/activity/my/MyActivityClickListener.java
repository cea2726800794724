/*
 * Click listener that opens the system settings screen through Navigator.openSystemSetting,
 * passing in the MyActivity.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

final class MyActivityClickListener implements View.OnClickListener {

    final MyActivity activity;

    MyActivityClickListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.openSystemSetting(activity);
    }
}
