/*
 * Opens a dialog for a chat image when it is clicked, using the normal-size URL from the message's
 * AvatarUrls, unless the click comes right after a long press on the same message.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;
import android.widget.ImageView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.AvatarUrls;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.util.Navigator;

final class FallbackImageClickListener implements View.OnClickListener {
    private final View contentView;
    private final Message2 message;
    final ChatListAdapter adapter;

    FallbackImageClickListener(ChatListAdapter adapter, Message2 message, View contentView) {
        this.adapter = adapter;
        this.message = message;
        this.contentView = contentView;
    }

    @Override
    public final void onClick(View view) {
        // A selectedMessageId equal to this message marks a long press just handled, so this click
        // only clears the mark; both branches clear it, so exactly one click is swallowed.
        if (this.adapter.selectedMessageId == null || !this.adapter.selectedMessageId.equals(this.message.messageId)) {
            this.adapter.selectedMessageId = null;
            ImageView imageView = (ImageView) this.contentView.findViewById(R.id.imageViewImage);
            AvatarUrls image = this.message.getImage();
            // A message without an image passes a null URL to the dialog.
            String normalUrl = image != null ? image.getNormalUrl() : null;
            Navigator.showFriendDialog(this.adapter.context, normalUrl, imageView);
        } else {
            this.adapter.selectedMessageId = null;
        }
    }
}
