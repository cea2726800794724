/*
 * Opens a dialog for a chat image on click, with the same long-press check as
 * FallbackImageClickListener, but it prefers the message's direct image URL.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.view.View;
import android.widget.ImageView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.AvatarUrls;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.util.Navigator;

final class ImageClickListener implements View.OnClickListener {
    private final View contentView;
    private final Message2 message;
    final ChatListAdapter adapter;

    ImageClickListener(ChatListAdapter adapter, Message2 message, View contentView) {
        this.adapter = adapter;
        this.message = message;
        this.contentView = contentView;
    }

    @Override
    public final void onClick(View view) {
        // A click on the message that was just long-pressed only clears the mark and opens no
        // dialog.
        if (this.adapter.selectedMessageId == null || !this.adapter.selectedMessageId.equals(this.message.messageId)) {
            this.adapter.selectedMessageId = null;
            ImageView imageView = (ImageView) this.contentView.findViewById(R.id.imageViewImage);
            // getImageUrl wins; only when it is null does the normal-size URL from getImage serve,
            // and with neither the dialog gets null.
            String normalUrl = this.message.getImageUrl();
            if (normalUrl == null) {
                AvatarUrls image = this.message.getImage();
                if (image != null) {
                    normalUrl = image.getNormalUrl();
                }
            }
            Navigator.showFriendDialog(this.adapter.context, normalUrl, imageView);
        } else {
            this.adapter.selectedMessageId = null;
        }
    }
}
