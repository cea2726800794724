/*
 * Holds one friend row's avatar, name and distance views, so FriendLocationAdapter can rebind a
 * recycled row without looking them up again. The fields start null and are filled by the adapter
 * right after inflation.
 */
package com.welvazo.catchyou.activity;

import android.widget.TextView;

import com.welvazo.uisdk.view.WebImageView;

/**
 * 好友列表项的视图缓存
 */
final class FriendLocationViewHolder {

    /**
     * 所属适配器类
     */
    final FriendLocationAdapter adapter;

    /**
     * 好友头像
     */
    WebImageView avatar = null;

    /**
     * 好友昵称
     */
    TextView nameView = null;

    /**
     * 好友距离
     */
    TextView distanceView = null;

    FriendLocationViewHolder(FriendLocationAdapter adapter) {
        this.adapter = adapter;
    }

}
