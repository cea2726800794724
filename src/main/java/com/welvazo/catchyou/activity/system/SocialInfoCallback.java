/*
 * Confirm-dialog listener for SocialInfoActivity. A positive click hands off to
 * SocialInfoActivity.sendUnbindRequest for its activity, and a negative click leaves everything
 * unchanged.
 */
package com.welvazo.catchyou.activity.system;

import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class SocialInfoCallback implements ConfirmDialogListener {
    final SocialInfoActivity activity;   
    
    SocialInfoCallback(SocialInfoActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onNegativeClick() {
    }

    @Override
    public final void onPositiveClick() {
        SocialInfoActivity.sendUnbindRequest(this.activity);
    }
    
}
