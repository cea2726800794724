/*
 * Click listener that calls clearUserData on the SystemSettingActivity it was built with, whatever
 * view it is attached to.
 */
package com.welvazo.catchyou.activity.system;

import android.view.View;

final class SystemSettingClickListener implements View.OnClickListener {
    final SystemSettingActivity activity;
    
    SystemSettingClickListener(SystemSettingActivity activity){
        this.activity=activity;
    }
    
    @Override
    public final void onClick(View view) {
        activity.clearUserData();
    }
    
}
