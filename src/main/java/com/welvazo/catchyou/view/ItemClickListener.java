package com.welvazo.catchyou.view;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    final MessageListItemView view;

    ItemClickListener(MessageListItemView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Hands the completion callback to animateRemove rather than calling it directly.
        MessageListItemView.animateRemove(view, new ItemClickRunnable(this));
    }
}
