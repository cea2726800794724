/*
 * On any tap, passes the string it was built with to the adapter's onAvatarClicked, the same
 * method ItemClickListener calls with a notice's userId.
 */
package com.welvazo.catchyou.activity.message.adapter;

import android.view.View;

/**
 * Click listener for avatar.
 */
final class UrlClickListener implements View.OnClickListener {

    final ChatListAdapter owner;

    private final String url;

    UrlClickListener(ChatListAdapter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        owner.onAvatarClicked(url);
    }
}
