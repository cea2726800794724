/*
 * Per-row view references for the Weibo friend list, stored as the row tag by
 * FriendAddByWeiboAdapter and reused when rows are recycled.
 */
package com.welvazo.catchyou.activity.friend.adapter;

import android.view.View;
import android.widget.TextView;

import com.welvazo.uisdk.view.WebImageView;

/**
 * 该类是微博好友结果列表的列表项视图ViewHolder
 */
public final class FriendAddByWeiboViewHolder {
    public FriendItem item;//当前列表项
    View framedAvatar;//带框的头像
    WebImageView avatar;//带框中间的Web头像
    TextView nameText;//昵称
}
