package com.welvazo.catchyou.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.uisdk.view.WebImageView;

/**
 * Row views for one friend request notice. Every field stays null until the adapter's getView
 * fills it.
 */
final class FriendRequestViewHolder {

    final FriendRequestAdapter adapter;

    TextView timeView = null;

    WebImageView avatarView = null;
    TextView nameView = null;
    TextView messageDescView = null;
    TextView messageContentView = null;
    View messageContentLayout = null;
    ImageView matchByIcon = null;

    FriendRequestViewHolder(FriendRequestAdapter adapter) {
        this.adapter = adapter;
    }
}
