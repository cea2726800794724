/*
 * Holds the subviews of one chat list row so they need not be looked up again; every field starts
 * null until it is assigned.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.uisdk.view.WebImageView;

final class ChatItemHolder {
	ImageView statusIcon = null;
	TextView contentText = null;
	TextView nameText = null;
	TextView durationText = null;
	WebImageView avatar = null;
	TextView timeText = null;
	TextView countText = null;
	TextView descText = null;
	ImageView avatarBase = null;
}
