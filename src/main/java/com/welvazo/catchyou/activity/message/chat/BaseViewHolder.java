/*
 * Caches the views every chat row shares (the avatar area, the content area and the time label),
 * looked up once from an inflated row and stored on it.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;
import android.widget.TextView;

import com.welvazo.catchyou.R;

class BaseViewHolder {
    final ChatListAdapter adapter;
    public View avatarLayout = null;
    public View contentLayout = null;
    public String key = null;
    public TextView timeView = null;

    public BaseViewHolder(ChatListAdapter adapter, View convertView) {
        this.adapter = adapter;
        // With a null row nothing is looked up or tagged and all three views stay null; setTag
        // lets a recycled row hand this holder back.
        if (convertView != null) {
            convertView.setTag(this);
            this.avatarLayout = convertView.findViewById(R.id.layoutAvatar);
            this.contentLayout = convertView.findViewById(R.id.layoutContent);
            this.timeView = (TextView) convertView.findViewById(R.id.textViewMsgTime);
        }
    }
}
