/*
 * Handles taps on the map button of a friend-list row, using the holder tagged on the button to
 * choose an action for the bound user.
 */
package com.welvazo.catchyou.activity.friend.adapter;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.util.ToastUtils;

/**
 * 好友列表中地图按钮的点击监听器，点击后进入好友地图。
 * <p/>
 * 在FriendsListAdapter中持有一个引用
 */
final class MapClickListener
        implements View.OnClickListener {
    private final FriendsListAdapter adapter;

    MapClickListener(FriendsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof FriendsListViewHolder) {
            FriendsListViewHolder holder = (FriendsListViewHolder) tag;
            if (holder.user != null) {
                // A user with a status only gets a notice passed to ToastUtils.logOnly; a limited
                // user has their location opened through Navigator, and all others go to the
                // adapter's location-request dialog.
                if (holder.user.hasStatus()) {
                    ToastUtils.logOnly(ContextHolder.appContext, "用户已经隐身");
                } else {
                    if (holder.user.isLimited()) {
                        Navigator.openFriendLocation(this.adapter.activity, holder.user.userId);
                    } else {
                        this.adapter.openProfile(holder.user);
                    }
                }
            }
        }
    }
}
