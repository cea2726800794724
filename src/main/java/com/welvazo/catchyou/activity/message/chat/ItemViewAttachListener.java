package com.welvazo.catchyou.activity.message.chat;

import com.welvazo.catchyou.view.GlideCallback;
import com.welvazo.catchyou.view.MessageListItemView;

/**
 * Points the adapter's voicePlayer at this item view only while it is expanded. Collapsing resets
 * it to null.
 */
final class ItemViewAttachListener implements GlideCallback {
	final MessageAdapter parent;
	private final MessageListItemView itemView;

	ItemViewAttachListener(MessageAdapter messageAdapter,
			MessageListItemView view) {
		this.parent = messageAdapter;
		itemView = view;
	}

	@Override
	public final void onConfirm() {
		this.parent.voicePlayer = this.itemView;
	}

	@Override
	public final void onCancel() {
		this.parent.voicePlayer = null;
	}

}
