/*
 * Per-row references for the friend list, built once per inflated row by FriendsListAdapter and
 * tagged on the row, on the map layout and on the chat icon.
 */
package com.welvazo.catchyou.activity.friend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.model.User;
import com.welvazo.uisdk.view.WebImageView;

/**
 * 好友列表的视图复用对象
 */
public final class FriendsListViewHolder {
    public LinearLayout contentLayout;//列表项内容布局
    public WebImageView avatar;//头像视图
    public TextView nameText;//用户名视图
    public TextView atText;//AT文字视图
    public TextView placeText;//地点名称
    public TextView stateText;//地点状态
    public TextView distanceText;//时间和距离视图
    public ViewGroup mapLayout;//地图按钮布局
    public ImageView mapStatusIcon;//地图按钮状态图标
    public LinearLayout slippingLayout;//可滑动布局
    public View chatIcon;//聊天按钮图标
    /**
     * Replaced on every bind; the row, map and chat click listeners read it and ignore the click
     * while it is null.
     */
    public User user;//当前复用项的用户对象
}
