/*
 * Handles taps on a whole friend-list row: it takes the holder the adapter set as the row's tag
 * and opens that user's profile through Navigator.
 */
package com.welvazo.catchyou.activity.friend.adapter;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.util.Logger;

/**
 * 好友列表中列表项的点击监听器，点击后进入用户资料。
 * <p/>
 * 在FriendsListAdapter中持有一个引用
 */
final class RowClickListener implements View.OnClickListener {
    private final FriendsListAdapter adapter;

    RowClickListener(FriendsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Logger.logMarker();
        Object viewTag = view.getTag();
        // Views without a holder tag, and holders with no user, are ignored.
        if (viewTag != null && viewTag instanceof FriendsListViewHolder) {
            FriendsListViewHolder holder = (FriendsListViewHolder) viewTag;
            if (holder.user != null) {
                Navigator.openProfileOfUser(this.adapter.activity, holder.user);
            }
        }
    }
}
