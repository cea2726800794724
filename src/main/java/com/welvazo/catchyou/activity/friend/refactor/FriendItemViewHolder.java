/*
 * Holds the child views of one inflated friend row. The adapter looks them up once and then reuses
 * them through the row's tag each time the row is recycled.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.catchyou.R;

final class FriendItemViewHolder {
    final FriendListAdapter2 adapter;
    ImageView avatarView = null;
    TextView nameView = null;
    Button actionButton = null;
    TextView phoneView = null;

    FriendItemViewHolder(FriendListAdapter2 adapter, View view) {
        this.adapter = adapter;
        avatarView = (ImageView) view.findViewById(R.id.imageViewAvatar);
        nameView = (TextView) view.findViewById(R.id.textViewName);
        actionButton = (Button) view.findViewById(R.id.button);
        // phoneView is looked up by R.id.textViewPhone; findViewById returns null when a layout
        // lacks that id, and the adapter only sets its text for contact rows.
        phoneView = (TextView) view.findViewById(R.id.textViewPhone);
    }
}
