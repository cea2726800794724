/*
 * Click listener for a voice bubble that hands the message, the audio path resolved when the row
 * was bound, and the clicked view to the adapter's onVoiceClicked.
 */
package com.welvazo.catchyou.activity.message.adapter;

import android.view.View;

import com.welvazo.catchyou.model.Message2;

final class VoiceClickListener implements View.OnClickListener {
	
	final ChatListAdapter adapter;
	
	private final Message2 message;
	
	private final String voicePath;
	
	VoiceClickListener(ChatListAdapter adapter, Message2 message, String voicePath) {
		this.adapter = adapter;
		this.message = message;
		this.voicePath = voicePath;
	}

	@Override
	public final void onClick(View v) {
		adapter.onVoiceClicked(message, voicePath, v);
	}

}
