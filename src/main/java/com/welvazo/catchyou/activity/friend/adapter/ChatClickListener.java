/*
 * Click handler for the chat icon in each friend-list row: it reads the FriendsListViewHolder that
 * FriendsListAdapter tagged on the icon and opens a chat with the bound user's id.
 */
package com.welvazo.catchyou.activity.friend.adapter;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

/**
 * 好友列表中聊天按钮的点击监听器，点击后聊天。
 * <p/>
 * 在FriendsListAdapter中持有一个引用
 */
final class ChatClickListener implements View.OnClickListener {
    private final FriendsListAdapter adapter;

    ChatClickListener(FriendsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Object viewTag = view.getTag();
        // Views without a holder tag, or holders with no bound user, are ignored.
        if (viewTag != null && viewTag instanceof FriendsListViewHolder) {
            FriendsListViewHolder holder = (FriendsListViewHolder) viewTag;
            if (holder.user != null) {
                Navigator.openChatById(this.adapter.activity, holder.user.userId);//打开聊天界面
            }
        }
    }
}
