/*
 * Any click on the attached view takes the friend-location screen back to its map through the
 * activity's showMap.
 */
package com.welvazo.catchyou.activity;

import android.view.View;

/**
 * 点击监听器：显示地图
 */
final class FriendLocationBackListener implements View.OnClickListener {

    /**
     * 所属活动类
     */
    final FriendLocationActivity activity;

    FriendLocationBackListener(FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.showMap();
    }
}
