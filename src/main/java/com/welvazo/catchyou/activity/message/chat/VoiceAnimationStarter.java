/*
 * Runnable that starts a voice row's frame animation unless it is already running or the adapter
 * has no playing item, so a run that comes after playback has ended starts nothing.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.graphics.drawable.AnimationDrawable;

final class VoiceAnimationStarter implements Runnable {
	final ChatListAdapter adapter;
	private final AnimationDrawable drawable;

	VoiceAnimationStarter(ChatListAdapter chatListAdapter, AnimationDrawable animationDrawable) {
		this.adapter = chatListAdapter;
		this.drawable = animationDrawable;
	}

	@Override
	public void run() {
		if ((!this.drawable.isRunning()) && (adapter.playingItem != null))
			this.drawable.start();
	}
}
