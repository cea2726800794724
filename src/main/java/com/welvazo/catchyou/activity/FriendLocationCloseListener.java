/*
 * Any click on the attached view closes the friend-location screen by finishing its activity, with
 * no confirmation step.
 */
package com.welvazo.catchyou.activity;

import android.view.View;

/**
 * 点击监听器：关闭页面
 */
final class FriendLocationCloseListener implements View.OnClickListener {

    /**
     * 所属活动类
     */
    final FriendLocationActivity activity;

    FriendLocationCloseListener(FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
