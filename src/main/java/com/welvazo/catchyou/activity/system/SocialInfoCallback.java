package com.welvazo.catchyou.activity.system;

import com.welvazo.uisdk.dialog.ConfirmListener;

/**
 * Dialog listener for the social info screen. Cancelling does nothing; confirming hands off to
 * SocialInfoActivity.handleConfirm.
 */
final class SocialInfoCallback implements ConfirmListener {
    final SocialInfoActivity activity;   
    
    SocialInfoCallback(SocialInfoActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        SocialInfoActivity.handleConfirm(this.activity);
    }
    
}
